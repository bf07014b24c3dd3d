package com.cyrevo.pointblank.companionapp.view.main.list;

/**
 * Forwards a next-article click to the fragment until unbind() detaches it.
 */
public final class NewsDetailFragment_ViewBinding$NextClickListener extends f.b {
    public final NewsDetailFragment fragment;

    public NewsDetailFragment_ViewBinding$NextClickListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickNextButton();
    }
}
