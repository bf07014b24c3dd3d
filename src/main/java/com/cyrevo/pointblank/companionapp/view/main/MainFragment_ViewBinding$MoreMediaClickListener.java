package com.cyrevo.pointblank.companionapp.view.main;

/**
 * Routes a "more media" click to the fragment until unbind() detaches it.
 */
public final class MainFragment_ViewBinding$MoreMediaClickListener extends f.b {
    public final MainFragment fragment;

    public MainFragment_ViewBinding$MoreMediaClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onClickMoreMediaImageView();
    }
}
