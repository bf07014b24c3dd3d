package com.cyrevo.pointblank.companionapp.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a retry click to the fragment until unbind() detaches it.
 */
public final class MainFragment_ViewBinding$RetryClickListener extends DebouncingOnClickListener {
    public final MainFragment fragment;

    public MainFragment_ViewBinding$RetryClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickRetryButton();
    }
}
