/*
 * Issues the shows requests. Each method splits the given URL into a base and a last path segment,
 * builds an API client for the base, and enqueues the call with the device IP, app version,
 * platform and OS release attached. Results arrive asynchronously through ResponseHandler, which
 * is given both callbacks.
 */
package com.dorreria.tv.shows.presenter;

import android.content.Context;
import android.os.Build;

import com.dorreria.tv.network.ApiInterface;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.RemoteClient;
import com.dorreria.tv.network.ResponseHandler;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.utilities.Utils;

public class ShowsPresenter {

    public void getShows(Context mContext, String requestUrl,
                         SuccessAPICallback successAPICallback, FailureAPICallback failureAPICallback) {
        // Splits after the last slash: for "base/v1/shows" the base is "base/v1/" and the endpoint
        // is "shows"; a URL ending in "/" yields an empty endpoint, and one without any "/" yields
        // an empty base and the whole string as endpoint.
        String url = requestUrl.substring(0, requestUrl.lastIndexOf("/") + 1);
        String endPoint = requestUrl.substring(requestUrl.lastIndexOf("/") + 1);
        String ip = Utils.getIpAddress(mContext);
        String app_version = Utils.getAppVersion(mContext);
        String platform = Utils.getPlatformName();
        String os_version = Build.VERSION.RELEASE;
        ApiInterface apiInterfaceCallModels = RemoteClient.getClient(url).create(ApiInterface.class);
        apiInterfaceCallModels.getShows(endPoint, ip, app_version, platform, os_version).enqueue(new ResponseHandler(mContext, successAPICallback, failureAPICallback));
    }

    /**
     * This is the same request as getShows with the page number added.
     */
    public void getShowData(Context mContext, String requestUrl, int page,
                         SuccessAPICallback successAPICallback, FailureAPICallback failureAPICallback) {
        String url = requestUrl.substring(0, requestUrl.lastIndexOf("/") + 1);
        String endPoint = requestUrl.substring(requestUrl.lastIndexOf("/") + 1);
        String ip = Utils.getIpAddress(mContext);
        String app_version = Utils.getAppVersion(mContext);
        String platform = Utils.getPlatformName();
        String os_version = Build.VERSION.RELEASE;
        ApiInterface apiInterfaceCallModels = RemoteClient.getClient(url).create(ApiInterface.class);
        // Sends the same metadata as getShows, with the page number passed between the endpoint
        // and the IP.
        apiInterfaceCallModels.getShowData(endPoint, page, ip, app_version, platform, os_version).enqueue(new ResponseHandler(mContext, successAPICallback, failureAPICallback));
    }
}
