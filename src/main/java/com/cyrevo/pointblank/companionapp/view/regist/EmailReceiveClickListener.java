package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Attached to the email-receive text view, not the checkbox, by RegistrationFragment_ViewBinding.
 */
public final class EmailReceiveClickListener extends b {
public final RegistrationFragment fragment;

public EmailReceiveClickListener(RegistrationFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void a() {
    fragment.onClickEmailReceiveAgreeTextview();
}
}
