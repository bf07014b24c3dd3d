/*
 * Routes clicks on the registration screen's identification button to
 * RegistrationFragment.onClickIdentificationButton, after the debouncing base class drops rapid
 * repeat taps.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class IdentificationClickListener extends DebouncingOnClickListener {
public final RegistrationFragment fragment;

public IdentificationClickListener(RegistrationFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void doClick(View v) {
    fragment.onClickIdentificationButton();
}
}
