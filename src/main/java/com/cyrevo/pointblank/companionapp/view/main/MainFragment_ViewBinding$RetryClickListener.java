package com.cyrevo.pointblank.companionapp.view.main;

/**
 * Routes a retry click to the fragment until unbind() detaches it.
 */
public final class MainFragment_ViewBinding$RetryClickListener extends f.b {
    public final MainFragment fragment;

    public MainFragment_ViewBinding$RetryClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickRetryButton();
    }
}
