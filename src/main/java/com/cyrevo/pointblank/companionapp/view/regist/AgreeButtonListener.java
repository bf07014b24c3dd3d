/*
 * Forwards a debounced click into PolicyFragment.onClickAgreeButton, so taps arriving in quick
 * succession are collapsed into a single call.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AgreeButtonListener extends DebouncingOnClickListener {
    public final PolicyFragment fragment;

    public AgreeButtonListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickAgreeButton();
    }
}
