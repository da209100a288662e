/*
 * Binder for DetailFragment: the constructor looks up each of the ten annotated views in the
 * inflated layout and assigns it to the fragment's field, and unbind sets those fields back to
 * null. BaseFragment stores the instance and calls unbind in onDestroyView.
 */
package com.dorreria.tv.detail;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorreria.tv.R;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or its view is not the
    // stated type, so a layout that drops a view fails at bind time; the quoted field name appears
    // in that error.
    target.mDetailParentLayout = Utils.findRequiredViewAsType(source, R.id.detail_parent_layout, "field 'mDetailParentLayout'", RelativeLayout.class);
    target.mDetailProgressbar = Utils.findRequiredViewAsType(source, R.id.detail_progressbar, "field 'mDetailProgressbar'", ProgressBar.class);
    target.mShadowLayout = Utils.findRequiredViewAsType(source, R.id.shadow_layout, "field 'mShadowLayout'", RelativeLayout.class);
    target.mRelatedEpisodeGrid = Utils.findRequiredViewAsType(source, R.id.related_episode_grid, "field 'mRelatedEpisodeGrid'", HorizontalGridView.class);
    target.mRelatedText = Utils.findRequiredViewAsType(source, R.id.related_text, "field 'mRelatedText'", TextView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", TextView.class);
    target.mResumeButton = Utils.findRequiredViewAsType(source, R.id.resume_button, "field 'mResumeButton'", TextView.class);
    target.mDetailText = Utils.findRequiredViewAsType(source, R.id.detail_text, "field 'mDetailText'", TextView.class);
    target.mSectionText = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'mSectionText'", TextView.class);
    target.mEpisodeTitleText = Utils.findRequiredViewAsType(source, R.id.episode_title_text, "field 'mEpisodeTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailFragment target = this.target;
    // A second unbind call throws instead of passing silently, because target is cleared on the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the fragment be released even if this binder outlives it.
    this.target = null;

    target.mDetailParentLayout = null;
    target.mDetailProgressbar = null;
    target.mShadowLayout = null;
    target.mRelatedEpisodeGrid = null;
    target.mRelatedText = null;
    target.mPlayButton = null;
    target.mResumeButton = null;
    target.mDetailText = null;
    target.mSectionText = null;
    target.mEpisodeTitleText = null;
  }
}
