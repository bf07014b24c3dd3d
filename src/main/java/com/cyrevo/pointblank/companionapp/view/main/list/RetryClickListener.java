/*
 * Passes clicks on the error panel's retry button to NewsListFragment.onClickRetryButton;
 * DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RetryClickListener extends DebouncingOnClickListener {
  public final NewsListFragment fragment;

  public RetryClickListener(NewsListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickRetryButton();
  }
}
