package com.cyrevo.pointblank.companionapp.view.main.list;

import viewbinder.BoundClickListener;

/**
 * Forwards clicks on the retry button to NewsListFragment.onClickRetryButton().
 */
public final class RetryClickListener extends BoundClickListener {
  public final NewsListFragment fragment;

  public RetryClickListener(NewsListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick() {
    fragment.onClickRetryButton();
  }
}
