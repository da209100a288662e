package com.dorreria.tv.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorreria.tv.BuildConfig;
import com.dorreria.tv.utilities.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static factory only. Every call builds a new OkHttp client and Retrofit instance, and nothing is
 * cached between calls.
 */
public class RemoteClient {

    /**
     * System property naming a server (scheme, host and port) that every request goes to instead
     * of its own host; path and query are kept. Unset, requests go where they are addressed.
     */
    public static final String SERVER_PROPERTY = "dorreria.server";

    private RemoteClient() {
    }

    /**
     * Retrofit rejects a baseUrl that does not end in "/".
     */
    public static Retrofit getClient(String baseUrl) {
        // Full request and response bodies are logged in a debug build only.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        if (BuildConfig.DEBUG) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl to = HttpUrl.get(server);
            httpClient.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build())
                    .build()));
        }
        // Logging is added before ErrorInterceptor, so it wraps it and still sees requests that end
        // in an error.
        httpClient.addInterceptor(logging);

        // add ERROR handling interceptor for client (add it to last)
        httpClient.addInterceptor(new ErrorInterceptor());

        // set various timeout for client
        httpClient.connectTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);
        // Connect, write and read may each wait up to one minute, so a stalled call can take
        // several minutes to fail.
        httpClient.readTimeout(1, TimeUnit.MINUTES);

        // build gson parsed object from response, use setLenient to avoid parse error
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // apply httpClient
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                // callbacks run on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);

        // apply converter factory with gson object
        builder = builder.addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();
    }

    /**
     * Turns every status other than 200, including 201 or 204, into an ApiException. The call then
     * ends in the caller's onFailure, which ResponseHandler checks for.
     */
    public static class ErrorInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            // modify your request if needed
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            // The request is rebuilt without changes.
            request = requestBuilder.build();

            // proceed with expected or client response
            Response response = chain.proceed(request);

            // parse error if response is not correct
            if (response != null) {
                if (response.code() != 200) {
                    Logger.d("RemoteClient", String.valueOf(response.code()));

                    ApiException ae = new ApiException();
                    ae.setStatusCode(response.code());
                    ae.setHeaders(response.headers());
                    response.close();
                    throw ae;
                }
            }

            return response;
        }
    }

}
