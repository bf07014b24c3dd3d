package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Click listener that forwards to onClickAgreeToPolicyTextView on the held fragment.
 */
public final class AgreePolicyTextListener extends b {
    public final PolicyFragment fragment;

    public AgreePolicyTextListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickAgreeToPolicyTextView();
    }
}
