package com.cyrevo.pointblank.companionapp.view;

import butterknife.internal.DebouncingClickListener;

// Forwards clicks on the "forgot" caption to the activity.
public final class ForgotTextListener extends DebouncingClickListener {
  public final LoginActivity activity;

  public ForgotTextListener(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the debouncing base class on a click; runs the activity's forgot handler.
   */
  @Override
  public final void a() {
    activity.onClickForgotButton();
  }
}
