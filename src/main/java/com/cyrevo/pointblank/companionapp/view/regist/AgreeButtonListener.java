package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Click listener that forwards to PolicyFragment.onClickAgreeButton on the held fragment.
 */
public final class AgreeButtonListener extends b {
    public final PolicyFragment fragment;

    public AgreeButtonListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickAgreeButton();
    }
}
