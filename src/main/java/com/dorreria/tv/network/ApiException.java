package com.dorreria.tv.network;

import java.io.IOException;

import okhttp3.Headers;

/**
 * Thrown by RemoteClient.ErrorInterceptor for a status other than 200. It is an IOException, so
 * Retrofit hands it to the callback's onFailure.
 */
public class ApiException extends IOException {

    private int mStatusCode;
    private Headers mHeaders;

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public void setHeaders(Headers headers) {
        this.mHeaders = headers;
    }

    @Override
    public String getMessage() {
        return "HTTP " + mStatusCode;
    }
}
