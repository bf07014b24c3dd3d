package com.cyrevo.pointblank.companionapp.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Forwards clicks on the "forgot" caption to the activity.
public final class ForgotTextListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public ForgotTextListener(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the debouncing base class on a click; runs the activity's forgot handler.
   */
  @Override
  public final void doClick(View v) {
    activity.onClickForgotButton();
  }
}
