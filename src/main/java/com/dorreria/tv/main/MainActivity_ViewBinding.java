/*
 * ButterKnife binding for MainActivity. The constructor looks up the progress bar, clear button
 * and no-data text in the source view and assigns them to the activity's public fields, failing if
 * a required view is missing or has the wrong type. unbind sets those fields and the stored target
 * to null.
 */
package com.dorreria.tv.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorreria.tv.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mMainProgressbar = Utils.findRequiredViewAsType(source, R.id.main_progressbar, "field 'mMainProgressbar'", ProgressBar.class);
    target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'mClearButton'", ImageButton.class);
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'mNotData'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainProgressbar = null;
    target.mClearButton = null;
    target.mNotData = null;
  }
}
