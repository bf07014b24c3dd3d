/*
 * Forwards a debounced click on the checkbox container into
 * PolicyFragment.onClickCheckBoxContainer, so that quick double taps produce a single toggle.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CheckBoxContainerListener extends DebouncingOnClickListener {
    public final PolicyFragment fragment;

    public CheckBoxContainerListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickCheckBoxContainer();
    }
}
