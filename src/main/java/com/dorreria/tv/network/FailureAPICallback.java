package com.dorreria.tv.network;

/**
 * Receives the data and raw body of a failed call as untyped Objects, so the receiver must cast.
 */
public interface FailureAPICallback {
    public void onFailure(Object data, Object rawBody);
}
