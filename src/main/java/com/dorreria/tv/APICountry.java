/*
 * Fetches the app configuration and resolves the client's country through a chain of asynchronous
 * Retrofit calls built on RemoteClient. getIPAddress asks a public IP echo service for the
 * client's address as a plain string and hands it to getCountryCode. getCountryCode reads the
 * configuration stored through JsonHelper to choose the lookup URL, then reports the country code
 * through ResponseCallBack. getConfigAPI only passes the downloaded ConfigResponse to its
 * ConfigCallBack and stores nothing itself, so a configuration must already be saved through
 * JsonHelper before getCountryCode can succeed; isConfigFileSaved checks this. Every failure
 * reaches a non-null callback only as a bare onFailure() with no detail.
 */
package com.dorreria.tv;

import android.content.Context;
import android.webkit.URLUtil;

import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.network.ApiInterface;
import com.dorreria.tv.network.RemoteClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APICountry {

    /**
     * getIPAddress uses this value both as the Retrofit base URL and as the argument of the
     * getIPAddress request.
     */
    private String IPBaseURL = "https://icanhazip.com/";
    /**
     * Unlike the other two URLs this one is static; getConfigAPI builds its client from it.
     */
    private static String ConfigFile = "https://config.example/";
    /**
     * getCountryCode uses this when the configured country_fetching value is not a valid URL. It
     * adds a trailing slash only when the value serves as the base URL.
     */
    private String countryBaseUrl = "https://country.example/country";
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    public static APICountry instance;

    /**
     * The instance is created on the first call, and every later call returns that same object, so
     * all callers share it.
     */
    public static APICountry getInstance() {
        if (instance == null) {
            instance = new APICountry();
        }
        return instance;
    }

    /*method for call the Config API for get Configuration data of App into Config File */
    public void getConfigAPI(final ConfigCallBack callBack) {
        // Each call gets a client from RemoteClient and enqueues the request, then returns at
        // once; the result arrives later through cb.
        ApiInterface apiInterface =
                RemoteClient.getClient(ConfigFile).create(ApiInterface.class);
        Call<ConfigResponse> call = apiInterface.getConfigData();
        Callback<ConfigResponse> cb = new Callback<ConfigResponse>() {


            @Override
            public void onResponse(Call<ConfigResponse> call,
                                   Response<ConfigResponse> response) {

                // A 2xx status alone is not enough, because a null body is also reported as a
                // failure, so onSuccess never receives null.
                if (response.isSuccessful() && response.body() != null) {
                    if (callBack != null) {
                        callBack.onSuccess(response.body());
                    }
                } else if (callBack != null) {
                    callBack.onFailure();
                }


            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                // Retrofit routes network errors and other exceptions raised while making the
                // request or reading the response here, and the Throwable is dropped.
                if (callBack != null) {
                    callBack.onFailure();
                }
            }
        };
        call.enqueue(cb);
    }

    /*method for get IP Address of the Client */
    public void getIPAddress(final Context context, final ResponseCallBack responseCallBack) {

        // The same URL serves both as the base and as the call argument below.
        ApiInterface apiInterface =
                RemoteClient.getClient(IPBaseURL).create(ApiInterface.class);

        Call<String> call = apiInterface.getIPAddress(IPBaseURL);

        Callback<String> cb = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The body is passed on unchanged as the IP address, so the country lookup starts
                // inside this callback. If responseCallBack is null, the lookup still runs but its
                // outcome is dropped.
                if (response.isSuccessful() && response.body() != null) {
                    getCountryCode(response.body(), responseCallBack, context);
                } else {
                    if (responseCallBack != null) {
                        responseCallBack.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (responseCallBack != null) {
                    responseCallBack.onFailure();
                }
            }
        };
        call.enqueue(cb);
    }

    /*method for call the API for Country Code*/
    public void getCountryCode(final String ipAddress, final ResponseCallBack callBack, Context context) {
        // This reads the configuration saved on the device and does not fetch one. With nothing
        // saved, no request is made and the callback fails at once, before this method returns.
        ConfigResponse configResponse = JsonHelper.getInstance().getConfigJsonData(context);
        if (configResponse != null) {
            String urlPath = configResponse.getCountryFetching();
            // the base URL must end with a slash, the request path keeps the configured form; a
            // missing value is not a valid URL, so countryBaseUrl is used below
            String baseUrlPath = urlPath;
            if (urlPath != null && !urlPath.endsWith("/")) {
                baseUrlPath = urlPath.concat("/");
            }
            String finalBaseurl = "";
            // A configured value that is not a valid URL falls back to countryBaseUrl for both the
            // base, which also takes the slash, and the request URL.
            if (!URLUtil.isValidUrl(baseUrlPath)) {
                finalBaseurl = countryBaseUrl.concat("/");
            } else {
                finalBaseurl = baseUrlPath;
            }

            ApiInterface apiInterface =
                    RemoteClient.getClient(finalBaseurl).create(ApiInterface.class);

            // Validity is checked again on the value without the slash to pick the request URL.
            // The client's IP address goes with it as the second argument.
            Call<Country> call = apiInterface.getCountry(!URLUtil.isValidUrl(urlPath) ? countryBaseUrl : urlPath,ipAddress);

            Callback<Country> cb = new Callback<Country>() {
                @Override
                public void onResponse(Call<Country> call, Response<Country> response) {

                    // A non-2xx response or an empty body is a failure, and a null callBack drops
                    // the result without notice.
                    if (response.isSuccessful()) {
                        if (callBack != null) {
                            if (response.body() != null) {
                                // Only the code string is passed on, and the rest of the Country
                                // body is discarded.
                                String country = response.body().getCountryCode();
                                callBack.onSuccess(country);
                            } else {
                                if (callBack != null) {
                                    callBack.onFailure();
                                }
                            }
                        }
                    } else if (callBack != null) {
                        callBack.onFailure();
                    }
                }

                @Override
                public void onFailure(Call<Country> call, Throwable t) {
                    if (callBack != null) {
                        callBack.onFailure();
                    }
                }
            };
            call.enqueue(cb);
        } else if (callBack != null) {
            callBack.onFailure();
        }
    }

    /**
     * Returns true exactly when JsonHelper yields a stored ConfigResponse, which is the same check
     * that lets getCountryCode go ahead.
     */
    public boolean isConfigFileSaved(Context context) {
        ConfigResponse configResponse = JsonHelper.getInstance().getConfigJsonData(context);
        if (configResponse != null) {
            return true;
        }
        return false;
    }
}
