/*
 * Connects NewsListFragment's three view fields and its retry button to an inflated root view, and
 * clears them again on unbind. The constructor looks up each view by id, casts it to the field's
 * type and attaches a RetryClickListener to the retry button. unbind nulls those fields, detaches
 * the listener, and can succeed only once for each binding.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.Utils;

public class NewsListFragment_ViewBinding implements Unbinder {
  public NewsListFragment target;

  public View retryButtonView;

  @UiThread
  public NewsListFragment_ViewBinding(final NewsListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has the wrong class. The quoted field names only label those error messages.
    target.loadingProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar_listFragment_loading, "field 'loadingProgressBar'"), R.id.progressBar_listFragment_loading, "field 'loadingProgressBar'", ProgressBar.class);
    target.newsListRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerView_listFragment, "field 'newsListRecyclerView'"), R.id.recyclerView_listFragment, "field 'newsListRecyclerView'", RecyclerView.class);
    target.errorContainer = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_errorFragment_container, "field 'errorContainer'"), R.id.linearLayout_errorFragment_container, "field 'errorContainer'", LinearLayout.class);
    // The retry button has no field on the fragment. It is kept here so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.button_errorFragment_retry, "method 'onClickRetryButton'");
    retryButtonView = view;
    view.setOnClickListener(new RetryClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    // A second unbind throws. Because target is nulled right away, any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.newsListRecyclerView = null;
    target.errorContainer = null;

    // Removing the listener drops the RetryClickListener's reference to the fragment after
    // unbinding.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
