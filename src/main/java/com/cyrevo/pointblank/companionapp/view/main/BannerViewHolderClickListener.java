/*
 * Forwards a click on the banner image to its holder's onClickBannerImageView. The ButterKnife
 * debouncing base drops repeat clicks that arrive before the main thread re-enables clicks.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A click listener which will call {@link BannerViewHolder#onClickBannerImageView()} when invoked
 */
public final class BannerViewHolderClickListener extends DebouncingOnClickListener {
    public final BannerViewHolder holder;

    public BannerViewHolderClickListener(BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void doClick(View v) {
        this.holder.onClickBannerImageView();
    }
}
