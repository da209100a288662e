/*
 * Builds Retrofit calls for text search and for popular searches, attaching the device's IP
 * address, app version, platform name and OS release to each. Every call is enqueued
 * asynchronously, and ResponseHandler passes the parsed body or the failure to the callbacks the
 * caller supplies. The class keeps no state between calls.
 */
package com.dorreria.tv.search.presenter;

import android.content.Context;
import android.os.Build;

import com.dorreria.tv.network.ApiInterface;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.RemoteClient;
import com.dorreria.tv.network.ResponseHandler;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.search.model.PopularSearchResponseModel;
import com.dorreria.tv.search.model.SearchResponseModel;
import com.dorreria.tv.utilities.Utils;

import retrofit2.Call;

public class SearchPresenter {


    /**
     * page is passed straight through to the request, so paging is counted by the caller.
     */
    public void getSearchData(Context context, String searchText, int page, SuccessAPICallback searchAPICallbackSuccess, FailureAPICallback searchAPICallbackFailure){

        String ipAddress = Utils.getIpAddress(context);
        String version = Utils.getAppVersion(context);
        String deviceType = Utils.getPlatformName();
        // Build.VERSION.RELEASE is the user-visible Android version string.
        String deviceOsVersion = Build.VERSION.RELEASE;

        // A Retrofit service is created on each call against the fixed base URL.
        ApiInterface apiService = RemoteClient.getClient("https://api.newsapp.example/api/v1/").create(ApiInterface.class);
        Call<SearchResponseModel> call = apiService.getSearchData(searchText,
                page,
                ipAddress,
                version,
                deviceType,
                deviceOsVersion);

        // enqueue returns at once; the callbacks run later, when the request completes or fails.
        call.enqueue(new ResponseHandler<SearchResponseModel>(context,searchAPICallbackSuccess,searchAPICallbackFailure));
    }

    public void getPopularSearchData(Context context, SuccessAPICallback searchAPICallbackSuccess, FailureAPICallback searchAPICallbackFailure){

        String ipAddress = Utils.getIpAddress(context);
        String version = Utils.getAppVersion(context);
        String deviceType = Utils.getPlatformName();
        String deviceOsVersion = Build.VERSION.RELEASE;

        ApiInterface apiService = RemoteClient.getClient("https://api.newsapp.example/api/v1/").create(ApiInterface.class);
        Call<PopularSearchResponseModel> call = apiService.getPopularSearchData(ipAddress,version,deviceType,deviceOsVersion);
        call.enqueue(new ResponseHandler<PopularSearchResponseModel>(context,searchAPICallbackSuccess,searchAPICallbackFailure));
    }
}
