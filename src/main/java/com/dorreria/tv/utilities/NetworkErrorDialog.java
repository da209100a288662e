package com.dorreria.tv.utilities;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreria.tv.R;
import com.dorreria.tv.helper.NetworkDialogListener;

/**
 * dialog class show to user when there is an error occured on interned availibilty
 */

public class NetworkErrorDialog extends DialogFragment implements View.OnClickListener {
    /**
     * tag of the dialog.
     */
    public static final String TAG = "NetworkErrorDialog";
    /**
     * listener of the dialog to callback on retry
     */
    private NetworkDialogListener mListener;
    private static NetworkErrorDialog networkErrorDialog;


    /**
     * Every caller gets the same instance, so the arguments and listener set on it carry over
     * between showings.
     */
    public static NetworkErrorDialog getInstance() {
        if (networkErrorDialog == null) {
            networkErrorDialog = new NetworkErrorDialog();
        }
        return networkErrorDialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_error_dialog, container, false);

        // The retry listener comes in through the arguments. Without it, retry only dismisses the
        // dialog. It lives in memory only and can't be restored from a parcel, so it is taken out
        // of the arguments, which are saved with the fragment's state.
        if (getArguments() != null && getArguments().containsKey("listener")) {
            mListener = getArguments().getParcelable("listener");
            getArguments().remove("listener");
        }

        TextView cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        TextView retryButton = view.findViewById(R.id.retry_button);
        // Retry takes focus so the remote's D-pad starts on it rather than on cancel.
        retryButton.requestFocus();
        retryButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Cancel closes the dialog and also finishes the hosting activity.
            case R.id.cancel_button:
                dismiss();
                getActivity().finish();
                break;

            case R.id.retry_button:
                // The dialog is dismissed before the listener runs, because the listener may show
                // this same instance again.
                dismiss();
                if (mListener != null) {
                    mListener.onRetryClick();
                }
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // This commits its own transaction in place of the base show and runs it at once, so
        // isAdded() is true when show returns. An IllegalStateException, such as a commit after
        // the activity saved its state, is logged and the dialog does not appear.
        FragmentTransaction transaction = null;
        try {
            transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
            manager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Log.d(TAG, "Exception", e);
        }

    }

}
