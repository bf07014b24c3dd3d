package com.cyrevo.pointblank.companionapp.view;

import butterknife.internal.DebouncingClickListener;

// Forwards clicks on the login button to the activity.
public final class LoginButtonListener extends DebouncingClickListener {
  public final LoginActivity activity;

  public LoginButtonListener(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the debouncing base class on a click; runs the activity's login handler.
   */
  @Override
  public final void a() {
    activity.onClickLoginButton();
  }
}
