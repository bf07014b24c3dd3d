package com.cyrevo.pointblank.companionapp.view.main;

/**
 * A click listener which will call {@link BannerViewHolder#onClickBannerImageView()} when invoked
 */
public final class BannerViewHolderClickListener extends f.b {
    public final BannerViewHolder holder;

    public BannerViewHolderClickListener(BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void a() {
        this.holder.onClickBannerImageView();
    }
}
