/*
 * Binds each video id to a recycled player holder, one row per entry. The player joins the given
 * lifecycle so it follows the screen. Once ready, it is cued with that id at its start, without
 * playing.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevo.PointBlank.CompanionApp.R;

import java.util.ArrayList;

/**
 * The home screen's video row: each player is cued with one video id of the channel.
 */
public final class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {
    private final ArrayList<String> videoIds;
    private final Lifecycle lifecycle;

    public MediaAdapter(ArrayList<String> videoIds, Lifecycle lifecycle) {
        this.videoIds = videoIds;
        this.lifecycle = lifecycle;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        String videoId = videoIds.get(position);
        // Adding the same player again on a rebind has no effect, because the lifecycle registry
        // keeps each observer only once.
        lifecycle.addObserver(holder.youTubePlayerView);
        // The id is captured for each bind, so a recycled holder is cued again with its new id.
        holder.youTubePlayerView.getYouTubePlayerWhenReady(player -> player.cueVideo(videoId, 0f));
    }

    @Override
    public int getItemCount() {
        return videoIds.size();
    }
}
