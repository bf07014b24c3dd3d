/*
 * Sends clicks on the thank-you screen's go-to-main button to
 * ThankYouFragment.onClickGoToMainButton, with the debouncing base class filtering out rapid
 * repeat taps.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GoToMainClickListener extends DebouncingOnClickListener {
public final ThankYouFragment fragment;

public GoToMainClickListener(ThankYouFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void doClick(View v) {
    fragment.onClickGoToMainButton();
}
}
