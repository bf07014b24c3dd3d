/*
 * Holds one banner row of the main screen's banner list and turns a tap on the banner image into
 * navigation. The image click, wired by the view binding, reaches onClickBannerImageView. That
 * method picks the news link prefix for the application's country and passes it to openLink. For
 * links containing the prefix, openLink opens NewsDetailFragment in MainFragment's container; any
 * other link goes to another app as an intent. bannerData must be set before any click, since
 * openLink reads it without a null check.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gjiazhe.panoramaimageview.PanoramaImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.data.BannerData;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;
import com.cyrevo.pointblank.companionapp.view.main.list.NewsDetailFragment;

import util.NewsDetailContract;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public BannerData bannerData;

    /**
     * Found with findViewById rather than ButterKnife, so the view binding never assigns or clears
     * it. Being final, it keeps its view for the holder's whole life.
     */
    public final PanoramaImageView bannerImageView;

    @BindView(R.id.frameLayout_bannerItem_bannerContainer)
    FrameLayout bannerContainer;

    @BindView(R.id.frameLayout_bannerItem_container)
    FrameLayout container;

    @BindView(R.id.textView_bannerItem_title)
    TextView textViewTitle;

    @BindView(R.id.youtubePlayerView_bannerItem)
    YouTubePlayerView youTubePlayerView;

    @BindView(R.id.frameLayout_bannerItem_youtubeContainer)
    FrameLayout youtubeContainer;

    public BannerViewHolder(@NonNull View view) {
        super(view);

        ButterKnife.bind(this, view);
        bannerImageView = view.findViewById(R.id.imageView_bannerItem_banner);
    }

    /**
     * newsUrlPrefix is the per-country news prefix. For "...view?idx=123&page=2" the index is the
     * text after "idx=" up to the next "&", which is 123; without one it runs to the end.
     */
    public final void openLink(String newsUrlPrefix) {
        int startIdx;
        int endIdx;

        // Links to the in-app news pages open the news detail screen, anything else goes to the browser
        if (bannerData.getLink().contains(newsUrlPrefix)) {
            // With the javadoc's link, startIdx points at the 'i' of "idx=". The '&' search starts
            // there, so a '&' earlier in the link is ignored.
            startIdx = bannerData.getLink().indexOf("idx=");
            if (bannerData.getLink().indexOf("&", startIdx) != -1) {
                endIdx = bannerData.getLink().indexOf("&", startIdx);
            } else {
                endIdx = bannerData.getLink().length();
            }

            // Adding 4 skips the four characters of "idx=" itself, leaving only the text from the
            // digits up to endIdx.
            String newsIdx = bannerData.getLink().substring(startIdx + 4, endIdx);
            if (startIdx != -1 && endIdx != -1) {
                // The item view's context is cast to AppCompatActivity, so the list must be hosted
                // in one for this path to work.
                FragmentManager manager = ((AppCompatActivity) itemView.getContext()).getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_anim_fragment, R.anim.exit_anim_fragment,
                        R.anim.enter_pop_anim_fragment, R.anim.exit_pop_anim_fragment);
                // Putting the transaction on the back stack makes back return to the banner list.
                transaction.addToBackStack(null);
                // Integer.parseInt throws NumberFormatException when the extracted text is not a
                // plain integer.
                transaction.replace(MainFragment.fragmentContainerId,
                        NewsDetailFragment.newInstance(Integer.parseInt(newsIdx)), "TAG_NEWS_DETAIL_FRAGMENT");
                transaction.commit();
            }
        } else {
            Context context = itemView.getContext();
            // NewsDetailContract turns a link outside the news prefix into an intent, which is
            // started from the item view's context.
            Intent intent = NewsDetailContract.createLinkIntent(bannerData.getLink());
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                // When startActivity fails, the toast appears only if no activity resolves the
                // intent.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.web_browser_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick(R.id.imageView_bannerItem_banner)
    public void onClickBannerImageView() {
        String url;

        // The country is read from the application object, reached through the item view's
        // context.
        switch (((PointBlankApplication)itemView.getContext().getApplicationContext()).countryCode) {
            case INDONESIA:
                url = "news-portal.example/news/view?idx=";
                break;
            case PHILIPPINES:
                url = "game-portal.example/ph/news/view?idx=";
                break;
            case THAILAND:
                url = "game-portal.example/th/news/view?idx=";
                break;
            default:
                // For countries without a news prefix, the banner tap does nothing.
                return;
        }

        openLink(url);
    }
}
