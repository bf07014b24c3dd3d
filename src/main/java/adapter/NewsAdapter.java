/*
 * Binds a list of board entries to news rows. Each row shows its entry's title and creation date,
 * and a tap passes the entry's idx to MainFragment.openNews together with the row's activity.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.data.CappBoardData;
import com.cyrevo.pointblank.companionapp.view.main.MainFragment;
import com.cyrevo.pointblank.companionapp.view.main.list.NewsDetailFragment;

import java.util.ArrayList;

/**
 * The home screen's news row; a tap opens the article.
 */
public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {
    /**
     * Kept as the same list object the caller passed, so the caller's later changes show here once
     * the adapter is notified.
     */
    private final ArrayList<CappBoardData> news;

    public NewsAdapter(ArrayList<CappBoardData> news) {
        this.news = news;
    }

    /**
     * Looks up both text views once per inflated row, so binding a recycled row needs no new
     * lookups.
     */
    static final class NewsHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        NewsHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textView_newsItem_title);
            date = view.findViewById(R.id.textView_newsItem_date);
        }
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent applies its layout params, while attachToRoot false leaves adding the
        // row to RecyclerView.
        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
        CappBoardData item = news.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText(item.getCreateDate());
        // The listener is set on every bind, so a recycled row opens its current entry. The row's
        // context is cast to AppCompatActivity, so the list has to sit in such an activity.
        holder.itemView.setOnClickListener(v -> MainFragment.openNews((AppCompatActivity) v.getContext(), item.getIdx()));
    }

    @Override
    public int getItemCount() {
        return news.size();
    }
}
