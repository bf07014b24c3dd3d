/*
 * Binds each banner to a holder that contains both a video player and a picture, showing one and
 * hiding the other according to the banner's type. For a video, the player becomes an observer of
 * the given lifecycle and is cued with the banner's contents. For a picture, the image is attached
 * to the tilt listener and loaded from the portal path through Glide. The list is only read here.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.data.BannerData;

import java.util.ArrayList;

import sensor.SensorTiltListener;

import util.NewsDetailContract;

/**
 * The home screen's banners: a picture that pans with the device's tilt, or a video for the
 * banners of type "youtube", whose contents is the video id.
 */
public final class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
    private final ArrayList<BannerData> banners;
    private final Lifecycle lifecycle;
    private final SensorTiltListener tiltListener;

    public BannerAdapter(ArrayList<BannerData> banners, Lifecycle lifecycle, SensorTiltListener tiltListener) {
        this.banners = banners;
        this.lifecycle = lifecycle;
        this.tiltListener = tiltListener;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        BannerData banner = banners.get(position);
        // Kept on the holder so that code holding the holder can reach the banner it shows.
        holder.bannerData = banner;
        holder.textViewTitle.setText(banner.getTitle());
        // The literal is on the left, so a banner with a null type counts as a picture.
        boolean video = "youtube".equals(banner.getType());
        // Both containers are set on every bind, because a holder recycled from a video banner may
        // now show a picture, and the other way round.
        holder.youtubeContainer.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.bannerContainer.setVisibility(video ? View.GONE : View.VISIBLE);
        if (video) {
            // A rebind adds the player again. LifecycleRegistry ignores an observer it already
            // holds.
            lifecycle.addObserver(holder.youTubePlayerView);
            // cueVideo loads the video at 0 seconds without starting it. The callback runs once
            // the player is ready.
            holder.youTubePlayerView.getYouTubePlayerWhenReady(player -> player.cueVideo(banner.getContents(), 0f));
        } else {
            // Attaching the image lets the tilt listener pan it.
            tiltListener.attach(holder.bannerImageView);
            Glide.with(holder.itemView).load(NewsDetailContract.portalUrl(holder.itemView.getContext(), banner.getFilesFilePath()))
                    .placeholder(R.drawable.banner_placeholder).into(holder.bannerImageView);
        }
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
