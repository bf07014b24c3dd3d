/*
 * Forwards a debounced tap on the privacy "more" icon into PolicyFragment.onClickPrivacyMore, so
 * quick repeated taps open only one viewer.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PrivacyMoreListener extends DebouncingOnClickListener {
    public final PolicyFragment fragment;

    public PrivacyMoreListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickPrivacyMore();
    }
}
