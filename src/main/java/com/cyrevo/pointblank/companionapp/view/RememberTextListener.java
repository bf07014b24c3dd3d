package com.cyrevo.pointblank.companionapp.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Forwards clicks on the "remember" caption to the activity.
public final class RememberTextListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public RememberTextListener(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the debouncing base class on a click; runs the activity's remember handler.
   */
  @Override
  public final void doClick(View v) {
    activity.onClickRememberTextView();
  }
}
