/*
 * Handles a tap on the news article's action bar by kind: 0 closes the fragment, and any other
 * kind opens a share chooser with the article's portal address.
 */
package v2;

import android.content.Intent;
import android.view.View;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.main.list.NewsDetailFragment;

import util.NewsDetailContract;

/**
 * The news article's action bar: kind 0 (left) closes the article, kind 1 (right) shares its
 * address on the news portal.
 */
public final class ActionBarClickListener implements View.OnClickListener {
    private final NewsDetailFragment fragment;
    private final int kind;

    public ActionBarClickListener(NewsDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            fragment.closeFragment();
            return;
        }
        // portalUrl drops a leading slash and prefixes portal_base_url, so news index 42 becomes
        // the base followed by news/view?idx=42.
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, NewsDetailContract.portalUrl(fragment.requireContext(), "news/view?idx=" + fragment.newsIndex));
        fragment.startActivity(Intent.createChooser(share, fragment.getString(R.string.news_share)));
    }
}
