package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Attached to the register-now button by RegistrationFragment_ViewBinding, and calls the
 * fragment's handler.
 */
public final class RegisterNowClickListener extends b {
public final RegistrationFragment fragment;

public RegisterNowClickListener(RegistrationFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void a() {
    fragment.onClickRegisterNowButton();
}
}
