package com.dorreria.tv.network;

/**
 * Receives the status code and message of a failed call as untyped Objects, so the receiver must
 * cast.
 */
public interface FailureAPICallback {
    public void onFailure(Object code, Object message);
}
