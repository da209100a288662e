/*
 * Receives the body of a successful call, typed by T.
 */
package com.dorreria.tv.network;

public interface SuccessAPICallback<T> {
    public void onResponse(T data);
}
