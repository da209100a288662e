/*
 * Activity base that releases a registered ButterKnife binding when destroyed and, every time the
 * activity starts, stops background music through the application context.
 */
package com.dorreria.tv.base;

import android.app.Activity;

import butterknife.Unbinder;

import com.dorreria.tv.utilities.Utils;

public class BaseActivity extends Activity {

    private Unbinder mUnBinder;

    public void setUnBinder(Unbinder unbinder) {
        this.mUnBinder = unbinder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no subclass called setUnBinder, so unbinding is skipped.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.stopBackgroundMusic(getApplicationContext());
    }
}
