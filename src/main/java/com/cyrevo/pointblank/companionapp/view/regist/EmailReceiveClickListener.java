/*
 * Routes clicks on the e-mail-receive agreement text to
 * RegistrationFragment.onClickEmailReceiveAgreeTextview, after the debouncing base class filters
 * out taps that arrive while an earlier click is still being handled.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EmailReceiveClickListener extends DebouncingOnClickListener {
public final RegistrationFragment fragment;

public EmailReceiveClickListener(RegistrationFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void doClick(View v) {
    fragment.onClickEmailReceiveAgreeTextview();
}
}
