package com.cyrevo.pointblank.companionapp.view.regist;

import f.b;

/**
 * Attached to the go-to-main button by ThankYouFragment_ViewBinding, and calls the fragment's
 * handler.
 */
public final class GoToMainClickListener extends b {
public final ThankYouFragment fragment;

public GoToMainClickListener(ThankYouFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void a() {
    fragment.onClickGoToMainButton();
}
}
