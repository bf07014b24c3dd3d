package com.cyrevo.pointblank.companionapp.view.option;

import viewbinder.BoundClickListener;

/**
 * Forwards clicks on the coupon button to SettingFragment.onClickReceiveCouponButton().
 */
public final class ReceiveCouponClickListener extends BoundClickListener {
  public final SettingFragment fragment;

  public ReceiveCouponClickListener(SettingFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick() {
    fragment.onClickReceiveCouponButton();
  }
}
