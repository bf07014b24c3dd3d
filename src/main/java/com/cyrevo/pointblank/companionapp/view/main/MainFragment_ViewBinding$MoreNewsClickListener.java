package com.cyrevo.pointblank.companionapp.view.main;

/**
 * Routes a "more news" click to the fragment until unbind() detaches it.
 */
public final class MainFragment_ViewBinding$MoreNewsClickListener extends f.b {
    public final MainFragment fragment;

    public MainFragment_ViewBinding$MoreNewsClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickMoreNewsImageView();
    }
}
