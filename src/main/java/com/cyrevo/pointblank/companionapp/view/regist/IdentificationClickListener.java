package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Attached to the identification button by RegistrationFragment_ViewBinding, and calls the
 * fragment's handler.
 */
public final class IdentificationClickListener extends b {
public final RegistrationFragment fragment;

public IdentificationClickListener(RegistrationFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void a() {
    fragment.onClickIdentificationButton();
}
}
