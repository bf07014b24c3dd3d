package com.cyrevo.pointblank.companionapp.view.main;

import android.view.View;

/**
 * A tap on a banner's indicator dot scrolls to that banner.
 */
public final class BannerIndicatorClickListener implements View.OnClickListener {
    private final MainFragment fragment;
    private final int index;

    public BannerIndicatorClickListener(MainFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        fragment.bannerRecyclerView.smoothScrollToPosition(index);
    }
}
