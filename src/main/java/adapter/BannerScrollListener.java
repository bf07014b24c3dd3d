/*
 * Keeps a row of indicator dots in step with the banner list. Each scroll event asks the
 * fragment's banner layout manager which item is in view, and the dot with that index gets the
 * selected drawable.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevo.pointblank.companionapp.view.main.MainFragment;

import java.util.ArrayList;

/**
 * Marks the indicator dot of the banner in view as selected and the others as not.
 */
public final class BannerScrollListener extends RecyclerView.OnScrollListener {
    private final MainFragment fragment;
    private final ArrayList<View> dots;
    private final Drawable selected;
    private final Drawable unselected;

    public BannerScrollListener(MainFragment fragment, ArrayList<View> dots, Drawable selected, Drawable unselected) {
        this.fragment = fragment;
        this.dots = dots;
        this.selected = selected;
        this.unselected = unselected;
        // Selects the first dot before any scroll event arrives, so the dots match the list's
        // starting position.
        mark(0);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int position = fragment.bannerLayoutManager.findFirstCompletelyVisibleItemPosition();
        // During a swipe no banner may be fully visible, so the first partly visible item is used
        // instead.
        if (position == RecyclerView.NO_POSITION) position = fragment.bannerLayoutManager.findFirstVisibleItemPosition();
        mark(position);
    }

    private void mark(int position) {
        // Dot i stands for adapter position i. A position with no dot, such as NO_POSITION (-1) on
        // an empty list, leaves every dot unselected.
        for (int i = 0; i < dots.size(); i++) dots.get(i).setBackground(i == position ? selected : unselected);
    }
}
