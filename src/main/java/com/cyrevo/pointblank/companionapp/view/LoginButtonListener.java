package com.cyrevo.pointblank.companionapp.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Forwards clicks on the login button to the activity.
public final class LoginButtonListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public LoginButtonListener(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the debouncing base class on a click; runs the activity's login handler.
   */
  @Override
  public final void doClick(View v) {
    activity.onClickLoginButton();
  }
}
