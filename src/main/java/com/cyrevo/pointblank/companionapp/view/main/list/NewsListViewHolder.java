/*
 * Holds the views of one news row (title, thumbnail and category icon), bound by ButterKnife in
 * the constructor, together with the fragment that owns the list.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevo.PointBlank.CompanionApp.R;

public class NewsListViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    @BindView(R.id.textView_newsList_title) TextView titleTextView;
    @BindView(R.id.imageView_newsList_thumbnail) ImageView thumbnailImageView;
    @BindView(R.id.imageView_newsList_category) ImageView categoryImageView;

    public final NewsListFragment fragment;
    /**
     * Starts at 0 and stays 0 until something assigns it.
     */
    public long itemId = 0;

    public NewsListViewHolder(@NonNull View itemView, NewsListFragment fragment) {
        super(itemView);

        this.fragment = fragment;
        // Binding runs after super(itemView). The three view fields stay null until this call
        // returns.
        ButterKnife.bind(this, itemView);
    }
}
