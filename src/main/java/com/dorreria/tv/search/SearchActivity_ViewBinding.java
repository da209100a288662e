/*
 * ButterKnife binding for SearchActivity. The constructor finds each required view by id under
 * source and assigns it to the matching activity field. unbind sets those fields back to null.
 * ButterKnife.bind in onCreate returns this Unbinder, and the activity hands it to setUnBinder.
 */
package com.dorreria.tv.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorreria.tv.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no source given, the window's decor view is searched, which holds the content view set
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with a message naming the field.
    target.mSearchEdittext = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'mSearchEdittext'", EditText.class);
    target.mSearchResultGrid = Utils.findRequiredViewAsType(source, R.id.search_result_grid, "field 'mSearchResultGrid'", VerticalGridView.class);
    target.mSearchResultText = Utils.findRequiredViewAsType(source, R.id.search_result_text, "field 'mSearchResultText'", TextView.class);
    target.mNoResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoResultText'", TextView.class);
    target.mSearchProgressbar = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'mSearchProgressbar'", ProgressBar.class);
    target.mPopularRecyclerView = Utils.findRequiredViewAsType(source, R.id.popular_recycler_view, "field 'mPopularRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdittext = null;
    target.mSearchResultGrid = null;
    target.mSearchResultText = null;
    target.mNoResultText = null;
    target.mSearchProgressbar = null;
    target.mPopularRecyclerView = null;
  }
}
