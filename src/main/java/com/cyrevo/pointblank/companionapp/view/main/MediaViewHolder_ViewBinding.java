/*
 * Sets and clears MediaViewHolder's single youTubePlayerView field by finding the view by id in
 * the row view and casting it. unbind may be called once. A second call throws because target is
 * already null.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.cyrevo.PointBlank.CompanionApp.R;

public class MediaViewHolder_ViewBinding implements Unbinder {
    public MediaViewHolder target;

    @UiThread
    public MediaViewHolder_ViewBinding(MediaViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks the id or the view found there is not a
        // YouTubePlayerView.
        target.youTubePlayerView = Utils.castView(Utils.findRequiredView(source, R.id.youtubePlayerView_mediaItem, "field 'youTubePlayerView'"), R.id.youtubePlayerView_mediaItem, "field 'youTubePlayerView'", YouTubePlayerView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        MediaViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.youTubePlayerView = null;
    }
}
