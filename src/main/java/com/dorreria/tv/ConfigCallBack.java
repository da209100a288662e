/*
 * Receives the result of getConfigAPI: the parsed configuration, or a bare failure.
 */
package com.dorreria.tv;

public interface ConfigCallBack {
    public void onSuccess(ConfigResponse configResponse);
    public void onFailure();
}
