/*
 * Binds BannerViewHolder's five view fields and the banner image click, and undoes both in unbind.
 * Each field view is a required lookup cast to its declared type, so a missing or mismatched view
 * throws with the quoted description. The banner image is not stored in a holder field here,
 * because the holder finds bannerImageView on its own. This class keeps the image view only to
 * attach the click listener and later detach it.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.cyrevo.PointBlank.CompanionApp.R;

public class BannerViewHolder_ViewBinding implements Unbinder {
    public BannerViewHolder target;

    /**
     * Kept so unbind can remove the listener. The listener holds the holder, so leaving it
     * attached would keep the holder reachable from the view.
     */
    public View bannerClickView;

    @UiThread
    public BannerViewHolder_ViewBinding(BannerViewHolder target, View source) {
        this.target = target;

        target.youTubePlayerView = Utils.castView(Utils.findRequiredView(source, R.id.youtubePlayerView_bannerItem, "field 'youTubePlayerView'"),
                R.id.youtubePlayerView_bannerItem, "field 'youTubePlayerView'", YouTubePlayerView.class);
        target.textViewTitle = Utils.castView(Utils.findRequiredView(source, R.id.textView_bannerItem_title, "field 'textViewTitle'"),
                R.id.textView_bannerItem_title, "field 'textViewTitle'", TextView.class);
        target.container = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_bannerItem_container, "field 'container'"),
                R.id.frameLayout_bannerItem_container, "field 'container'", FrameLayout.class);
        target.bannerContainer = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_bannerItem_bannerContainer, "field 'bannerContainer'"),
                R.id.frameLayout_bannerItem_bannerContainer, "field 'bannerContainer'", FrameLayout.class);
        target.youtubeContainer = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_bannerItem_youtubeContainer, "field 'youtubeContainer'"),
                R.id.frameLayout_bannerItem_youtubeContainer, "field 'youtubeContainer'", FrameLayout.class);
        // The description names the click method, for use in the missing-view message.
        bannerClickView = Utils.findRequiredView(source, R.id.imageView_bannerItem_banner, "method 'onClickBannerImageView'");
        bannerClickView.setOnClickListener(new BannerViewHolderClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        BannerViewHolder target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.youTubePlayerView = null;
        target.textViewTitle = null;
        target.container = null;
        target.bannerContainer = null;
        target.youtubeContainer = null;

        bannerClickView.setOnClickListener(null);
        bannerClickView = null;
    }
}
