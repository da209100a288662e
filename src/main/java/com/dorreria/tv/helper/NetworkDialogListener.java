/*
 * Two callbacks, cancel and retry, on a type that must also be Parcelable.
 */
package com.dorreria.tv.helper;

import android.os.Parcelable;

public interface NetworkDialogListener extends Parcelable {
    void onCancelClick();

    void onRetryClick();

}
