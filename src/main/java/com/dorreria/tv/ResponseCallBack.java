/*
 * Receives the country code from getCountryCode, or a bare failure.
 */
package com.dorreria.tv;

public interface ResponseCallBack {
    public void onSuccess(String sCountryCode);
    public void onFailure();
}
