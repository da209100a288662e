/*
 * Routes a Retrofit call's outcome. A successful body goes to SuccessAPICallback, while a non-2xx
 * response or an ApiException gets a toast and FailureAPICallback. Connection errors and other
 * throwables open a retry dialog, and a 503 is retried automatically. A retry enqueues a clone of
 * the failed call with this same handler, so the retry count carries across attempts. Either
 * callback may be null.
 */
package com.dorreria.tv.network;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.widget.Toast;

import com.dorreria.tv.base.BaseResponseModel;
import com.dorreria.tv.helper.NetworkDialogListener;
import com.dorreria.tv.utilities.Logger;
import com.dorreria.tv.utilities.NetworkErrorDialog;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseHandler<T extends BaseResponseModel> implements Callback<T> {

    /**
     * Must be an Activity for the dialog path, which casts it.
     */
    private Context context;

    /**
     * Declared raw, so the body reaches it untyped.
     */
    private SuccessAPICallback successAPICallback = null;

    private FailureAPICallback failureAPICallback = null;
    /**
     * The last failed call, kept so a retry can clone it.
     */
    private Call<T> mCall;
    /**
     * Counts 503 retries over this handler's whole life, since nothing resets it.
     */
    private int mRetryCount;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    public ResponseHandler(
            Context context,
            SuccessAPICallback successAPICallback,
            FailureAPICallback failureAPICallback) {
        this.context = context;
        this.failureAPICallback = failureAPICallback;
        this.successAPICallback = successAPICallback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // True for 2xx codes; the body is handed over as parsed.
        if (response.isSuccessful()) {
            if (successAPICallback != null && response.isSuccessful())
                successAPICallback.onResponse(response.body());
        } else {
            Toast.makeText(context, "Response failure", Toast.LENGTH_LONG).show();
            // Receives the HTTP code and reason phrase, boxed as Objects.
            if (failureAPICallback != null)
                failureAPICallback.onFailure(response.code(), response.message());
        }
    }

    /**
     * Network errors show a retry dialog; a 503 response is retried a few times, a second apart.
     *
     * @param mCall
     * @param t
     */
    @Override
    public void onFailure(Call<T> mCall, Throwable t) {
        Logger.e("ERROR", t.toString());

        this.mCall = mCall;
        // DNS and connection failures are treated as a network problem the user can retry.
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            showNetworkDialog();
        } else if (t instanceof ApiException) {
            ApiException exception = (ApiException) t;

            // Only 503 is retried, up to three times and a second apart. Other status codes, and
            // a 503 that lasts, get the failure toast and the failure callback, but no dialog.
            if (exception.getStatusCode() == 503 && mRetryCount++ < 3) {
                // Waits 1000 ms on the main looper before retry.
                new Handler(Looper.getMainLooper()).postDelayed(this::retry, 1000);
            } else {
                Toast.makeText(context, "Response failure", Toast.LENGTH_LONG).show();
                if (failureAPICallback != null)
                    failureAPICallback.onFailure(exception.getStatusCode(), exception.getMessage());
            }

        } else {
            // Any other throwable, such as a timeout or a parse error, also gets the dialog.
            showNetworkDialog();
        }
    }

    private void showNetworkDialog() {
        Activity activity = ((Activity) context);
        if (activity != null) {
            // The dialog is shown from the UI thread, whichever thread the failure arrived on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager manager = activity.getFragmentManager();
                    NetworkErrorDialog dialog = NetworkErrorDialog.getInstance();
                    Bundle bundle = new Bundle();
                    // The listener travels in the dialog's arguments as a Parcelable under
                    // "listener".
                    bundle.putParcelable("listener", new NetworkDialogListener() {
                        @Override
                        public void onRetryClick() {
                            if (mCall != null)
                                retry();
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {

                        }

                    });
                    // Shows the dialog only when the instance returned isn't already added.
                    if (!dialog.isAdded()) {
                        // A failure to show is logged instead of propagating.
                        try {
                            dialog.setArguments(bundle);
                            dialog.show(manager, NetworkErrorDialog.TAG);
                        } catch (Exception e) {
                            Logger.e("Error", e.getLocalizedMessage());
                        }
                    }

                }
            });
        }
    }

    private void retry() {
        // A Retrofit Call runs only once, so a copy is enqueued with this handler, keeping its
        // callbacks and retry count.
        if (mCall != null)
            mCall.clone().enqueue(this);
    }

}
