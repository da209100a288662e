/*
 * Requests the menu list from a fixed base URL, sending the device IP, app version, platform name
 * and OS release, and hands the queued call's outcome to ResponseHandler along with the two
 * callbacks.
 */
package com.dorreria.tv.splash;

import android.content.Context;
import android.os.Build;

import com.dorreria.tv.network.ApiInterface;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.RemoteClient;
import com.dorreria.tv.network.ResponseHandler;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.utilities.Utils;

public class SplashPresenter {

    public static final String TAG = SplashPresenter.class.getSimpleName();
    public SplashPresenter() {

    }

    public void getMenuList(Context context, SuccessAPICallback successAPICallback, FailureAPICallback failureAPICallback) {
        String ip = Utils.getIpAddress(context);
        String appVersion = Utils.getAppVersion(context);
        String platForm = Utils.getPlatformName();
        String osVersion = Build.VERSION.RELEASE;
        // Unlike the shows requests, the base URL is fixed here rather than split from a caller's
        // URL.
        String url = "https://tvapi.news.example/api/v1/";
        ApiInterface apiInterfaceCallModels = RemoteClient.getClient(url).create(ApiInterface.class);
        apiInterfaceCallModels.getMenuList(ip, appVersion, platForm, osVersion).
                enqueue(new ResponseHandler(context, successAPICallback, failureAPICallback));
    }

}
