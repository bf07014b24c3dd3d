package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Click listener that forwards to PolicyFragment.onClickDisagreeButton on the held fragment.
 */
public final class DisagreeButtonListener extends b {
    public final PolicyFragment fragment;

    public DisagreeButtonListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickDisagreeButton();
    }
}
