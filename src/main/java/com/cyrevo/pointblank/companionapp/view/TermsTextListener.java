package com.cyrevo.pointblank.companionapp.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Forwards clicks on the terms of service caption to the activity.
public final class TermsTextListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public TermsTextListener(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the debouncing base class on a click; runs the activity's terms handler.
   */
  @Override
  public final void doClick(View v) {
    activity.onClickTermsOfMore();
  }
}
