package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Click listener that forwards to onClickTermsOfMore on the held fragment.
 */
public final class TermsOfMoreListener extends b {
    public final PolicyFragment fragment;

    public TermsOfMoreListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickTermsOfMore();
    }
}
