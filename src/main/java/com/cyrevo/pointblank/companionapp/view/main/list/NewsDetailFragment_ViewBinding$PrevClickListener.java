package com.cyrevo.pointblank.companionapp.view.main.list;

/**
 * Forwards a previous-article click to the fragment until unbind() detaches it.
 */
public final class NewsDetailFragment_ViewBinding$PrevClickListener extends f.b {
    public final NewsDetailFragment fragment;

    public NewsDetailFragment_ViewBinding$PrevClickListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickPrevButton();
    }
}
