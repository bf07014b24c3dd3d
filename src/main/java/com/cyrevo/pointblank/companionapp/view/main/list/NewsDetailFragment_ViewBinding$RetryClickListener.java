package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a retry click on the error panel to the fragment until unbind() detaches it.
 */
public final class NewsDetailFragment_ViewBinding$RetryClickListener extends DebouncingOnClickListener {
    public final NewsDetailFragment fragment;

    public NewsDetailFragment_ViewBinding$RetryClickListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickRetryButton();
    }
}
