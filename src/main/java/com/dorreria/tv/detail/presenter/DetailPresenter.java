/*
 * Sends detail-screen requests to the TV API. Each method gathers the device's IP address, app
 * version, platform name and Android release. It builds an ApiInterface for the fixed base URL and
 * enqueues the call with a ResponseHandler, which passes the outcome to the given success or
 * failure callback. The two methods differ only in the endpoint they call, and neither keeps
 * state, so they can be called in any order.
 */
package com.dorreria.tv.detail.presenter;

import android.content.Context;
import android.os.Build;

import com.dorreria.tv.network.ApiInterface;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.RemoteClient;
import com.dorreria.tv.network.ResponseHandler;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.utilities.Utils;

public class DetailPresenter {
    /**
     * Requests episodes related to the given story; enqueue runs the call asynchronously, so this
     * returns before either callback fires.
     */
    public void getRelatedEpisode(final Context context, String story, final SuccessAPICallback success,
                                  final FailureAPICallback failure) {
        String strIP = Utils.getIpAddress(context);
        String strVersion = Utils.getAppVersion(context);
        String strPlatform = Utils.getPlatformName();
        // The Android release string is sent as the OS version alongside the app and platform
        // details.
        String strOSVersion = Build.VERSION.RELEASE;

        // A new ApiInterface is built on every call rather than held in a field.
        ApiInterface api = RemoteClient.getClient("https://tvapi.example/api/v1/").create(ApiInterface.class);

        api.getRelatedEpisode(story, strIP, strVersion, strPlatform, strOSVersion)
                .enqueue(new ResponseHandler<>(context, success, failure));
    }

    /**
     * Asks for one video's details, with the same device details as getRelatedEpisode.
     */
    public void getDetail(final Context context, String story, final SuccessAPICallback success,
                          final FailureAPICallback failure) {
        String strIP = Utils.getIpAddress(context);
        String strVersion = Utils.getAppVersion(context);
        String strPlatform = Utils.getPlatformName();
        String strOSVersion = Build.VERSION.RELEASE;

        ApiInterface api = RemoteClient.getClient("https://tvapi.example/api/v1/").create(ApiInterface.class);

        // Same request shape as getRelatedEpisode, aimed at the detail endpoint instead.
        api.getDetail(story, strIP, strVersion, strPlatform, strOSVersion)
                .enqueue(new ResponseHandler<>(context, success, failure));
    }
}
