/*
 * Starts asynchronous requests for a home page, a paged list and a token. Each method splits the
 * given URL at its last slash: the part up to and including the slash becomes the client's base
 * URL, and the rest becomes the page name passed to the ApiInterface call. The home and list
 * requests also send the device IP, app version, platform name and OS release. Results reach the
 * caller through a ResponseHandler that holds the context and the success and failure callbacks.
 */
package com.dorreria.tv.home.presenter;

import android.content.Context;
import android.os.Build;

import com.dorreria.tv.network.ApiInterface;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.RemoteClient;
import com.dorreria.tv.network.ResponseHandler;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.utilities.Utils;

public class HomePresenter  {

    public void getHomeList(Context context, String baseUrl, SuccessAPICallback successAPICallback, FailureAPICallback failureAPICallback) {
        String baseUrlText = baseUrl.substring(0,baseUrl.lastIndexOf("/") + 1);
        String pageName = baseUrl.substring(baseUrl.lastIndexOf("/") + 1);
        String ip = Utils.getIpAddress(context);
        String version = Utils.getAppVersion(context);
        String platform = Utils.getPlatformName();
        // The OS release string, not the device model, is sent in the parameter named model.
        String model = Build.VERSION.RELEASE;
        RemoteClient.getClient(baseUrlText).create(ApiInterface.class).getHomeList(pageName,ip,version,platform,model)
                .enqueue(new ResponseHandler<>(context, successAPICallback, failureAPICallback));

    }
    public void getListData(Context context, String baseUrl, int page, SuccessAPICallback successAPICallback, FailureAPICallback failureAPICallback) {
        String baseUrlText = baseUrl.substring(0,baseUrl.lastIndexOf("/") + 1);
        String pageName = baseUrl.substring(baseUrl.lastIndexOf("/") + 1);
        String ip = Utils.getIpAddress(context);
        String version = Utils.getAppVersion(context);
        String platform = Utils.getPlatformName();
        String model = Build.VERSION.RELEASE;
        RemoteClient.getClient(baseUrlText).create(ApiInterface.class).getListData(pageName,page,ip,version,platform,model)
                .enqueue(new ResponseHandler<>(context, successAPICallback, failureAPICallback));
    }
    public void getToken(Context context, String baseUrl, SuccessAPICallback successAPICallback, FailureAPICallback failureAPICallback) {
        String baseUrlText = baseUrl.substring(0,baseUrl.lastIndexOf("/") + 1);
        String pageName = baseUrl.substring(baseUrl.lastIndexOf("/") + 1);
        RemoteClient.getClient(baseUrlText).create(ApiInterface.class).getToken(pageName)
                .enqueue(new ResponseHandler<>(context, successAPICallback, failureAPICallback));
    }
}
