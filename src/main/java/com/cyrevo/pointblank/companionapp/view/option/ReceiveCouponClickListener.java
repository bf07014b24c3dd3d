/*
 * Passes clicks on the coupon button to SettingFragment.onClickReceiveCouponButton, with
 * DebouncingOnClickListener suppressing rapid repeat clicks before doClick runs.
 */
package com.cyrevo.pointblank.companionapp.view.option;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ReceiveCouponClickListener extends DebouncingOnClickListener {
  public final SettingFragment fragment;

  public ReceiveCouponClickListener(SettingFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickReceiveCouponButton();
  }
}
