/*
 * Fills the news list from an ArrayList that it changes in place. replace swaps in a first page.
 * append adds a later page below with a ranged notify, so the rows already shown keep their state.
 * Each bind sets the title, category icon and thumbnail and stores the article id on the holder.
 * It also makes a tap open the article through MainFragment, using the fragment's activity.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.data.CappBoardData;
import com.cyrevo.pointblank.companionapp.view.main.MainFragment;

import java.util.ArrayList;
import java.util.List;

import util.NewsDetailContract;

/**
 * The rows of the news list: title, picture and category; a tap opens the article.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListViewHolder> {
    private final ArrayList<CappBoardData> news;
    private final NewsListFragment fragment;

    public NewsListAdapter(ArrayList<CappBoardData> news, NewsListFragment fragment) {
        this.news = news;
        this.fragment = fragment;
    }

    public void replace(List<CappBoardData> page) {
        news.clear();
        news.addAll(page);
        notifyDataSetChanged();
    }

    public void append(List<CappBoardData> page) {
        // start is the first new index. For example, 10 rows plus a page of 10 notifies positions
        // 10 to 19.
        int start = news.size();
        news.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    // The icon of the article's category, as the article screen shows it.
    static int categoryIcon(int category) {
        // Categories 1 to 3 have their own icons. Any other number, including 0 or a negative one,
        // shows the esports icon.
        switch (category) {
            case 1:
                return R.drawable.ic_event;
            case 2:
                return R.drawable.ic_promo;
            case 3:
                return R.drawable.ic_patch;
            default:
                return R.drawable.ic_esports;
        }
    }

    @NonNull
    @Override
    public NewsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsListViewHolder holder, int position) {
        CappBoardData item = news.get(position);
        // The id stays on the holder for use outside this bind.
        holder.itemId = item.getIdx();
        holder.titleTextView.setText(item.getTitle());
        holder.categoryImageView.setImageResource(categoryIcon(item.getCategory()));
        // The placeholder shows while the portal image loads.
        Glide.with(holder.itemView).load(NewsDetailContract.portalUrl(holder.itemView.getContext(), item.getFilesFilePath()))
                .placeholder(R.drawable.banner_placeholder).into(holder.thumbnailImageView);
        // The item is captured at bind time. requireActivity throws if the fragment is detached
        // when the tap arrives.
        holder.itemView.setOnClickListener(v -> MainFragment.openNews((AppCompatActivity) fragment.requireActivity(), item.getIdx()));
    }

    @Override
    public int getItemCount() {
        return news.size();
    }
}
