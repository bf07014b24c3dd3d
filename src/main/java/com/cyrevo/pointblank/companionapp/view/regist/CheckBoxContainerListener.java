package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Click listener that forwards to onClickCheckBoxContainer on the held fragment.
 */
public final class CheckBoxContainerListener extends b {
    public final PolicyFragment fragment;

    public CheckBoxContainerListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickCheckBoxContainer();
    }
}
