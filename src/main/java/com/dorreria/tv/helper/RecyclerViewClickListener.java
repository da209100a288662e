/*
 * Callback contract that reports a clicked item view and its adapter position.
 */
package com.dorreria.tv.helper;

import android.view.View;

public interface RecyclerViewClickListener {
    void onRecyclerViewClick(View view, int position);
}
