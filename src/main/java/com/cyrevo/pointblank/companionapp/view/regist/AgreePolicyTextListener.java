/*
 * Forwards a debounced click on the agree-to-policy label into
 * PolicyFragment.onClickAgreeToPolicyTextView, so that fast repeated taps collapse into one call.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AgreePolicyTextListener extends DebouncingOnClickListener {
    public final PolicyFragment fragment;

    public AgreePolicyTextListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickAgreeToPolicyTextView();
    }
}
