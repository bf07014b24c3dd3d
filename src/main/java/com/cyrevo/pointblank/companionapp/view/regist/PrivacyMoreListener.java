package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Click listener that forwards to onClickPrivacyMore on the held fragment.
 */
public final class PrivacyMoreListener extends b {
    public final PolicyFragment fragment;

    public PrivacyMoreListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickPrivacyMore();
    }
}
