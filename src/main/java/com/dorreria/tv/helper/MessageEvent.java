package com.dorreria.tv.helper;

/**
 * The EventBus event: a request code (see Constants) and, for grid focus, the item's position.
 */
public class MessageEvent {

    private final int mRequestCode;
    private final int mPosition;

    public MessageEvent(int requestCode) {
        this(requestCode, -1);
    }

    public MessageEvent(int requestCode, int position) {
        this.mRequestCode = requestCode;
        this.mPosition = position;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getPosition() {
        return mPosition;
    }
}
