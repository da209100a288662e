/*
 * Looks up the splash video view by id in the given root, which defaults to the window's decor
 * view, and clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.dorreria.tv.splash;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorreria.tv.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a VideoView.
    target.mLogoVideoview = Utils.findRequiredViewAsType(source, R.id.logo_videoview, "field 'mLogoVideoview'", VideoView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoVideoview = null;
  }
}
