/*
 * Forwards a debounced tap on the terms "more" icon into PolicyFragment.onClickTermsOfMore, so
 * quick repeated taps open only one viewer.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TermsOfMoreListener extends DebouncingOnClickListener {
    public final PolicyFragment fragment;

    public TermsOfMoreListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickTermsOfMore();
    }
}
