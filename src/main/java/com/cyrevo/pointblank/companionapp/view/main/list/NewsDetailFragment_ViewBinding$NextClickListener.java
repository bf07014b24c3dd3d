package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a next-article click to the fragment until unbind() detaches it.
 */
public final class NewsDetailFragment_ViewBinding$NextClickListener extends DebouncingOnClickListener {
    public final NewsDetailFragment fragment;

    public NewsDetailFragment_ViewBinding$NextClickListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClickNextButton();
    }
}
