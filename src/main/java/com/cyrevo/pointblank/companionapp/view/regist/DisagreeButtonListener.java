/*
 * Forwards a debounced click into PolicyFragment.onClickDisagreeButton, so that taps arriving in
 * quick succession finish the host activity only once.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DisagreeButtonListener extends DebouncingOnClickListener {
    public final PolicyFragment fragment;

    public DisagreeButtonListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickDisagreeButton();
    }
}
