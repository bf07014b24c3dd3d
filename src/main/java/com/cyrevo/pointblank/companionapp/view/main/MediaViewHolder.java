/*
 * Holds one media list row and binds its YouTubePlayerView field from the row view at
 * construction.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.cyrevo.PointBlank.CompanionApp.R;

class MediaViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.youtubePlayerView_mediaItem) YouTubePlayerView youTubePlayerView;

    public MediaViewHolder(@NonNull View itemView) {
        super(itemView);
        // Binding in the constructor sets youTubePlayerView before any adapter code uses the
        // holder; a missing id throws here.
        ButterKnife.bind(this, itemView);
    }
}
