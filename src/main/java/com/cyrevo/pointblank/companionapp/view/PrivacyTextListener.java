package com.cyrevo.pointblank.companionapp.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Forwards clicks on the privacy notice caption to the activity.
public final class PrivacyTextListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public PrivacyTextListener(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the debouncing base class on a click; runs the activity's privacy handler.
   */
  @Override
  public final void doClick(View v) {
    activity.onClickPrivacyMore();
  }
}
