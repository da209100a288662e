/*
 * Screen for one video's details; it only inflates detail_activity, whose fragment reads the ID
 * extra from this activity's intent.
 */
package com.dorreria.tv.detail;

import android.os.Bundle;

import com.dorreria.tv.R;
import com.dorreria.tv.base.BaseActivity;

public class DetailActivity extends BaseActivity {

    public static final String ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
    }
}
