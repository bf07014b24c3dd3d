/*
 * Shows one news article: a category icon and border colour, date, title and an HTML body in a
 * WebView, with prev/next buttons and an error panel with retry. onCreate builds a
 * NewsDetailPresenter with this fragment as listener and reads the article index from its
 * arguments. onResume asks the presenter to load that index and rebuilds the action bar, and
 * onPause releases the presenter, so loading starts over on every resume. showLoading, showContent
 * and showError switch visibility between the progress bar, the content container and the error
 * panel. Prev, next and retry enqueue an HTML source request on the presenter's API, then call
 * loadNewsDetail for the chosen index.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyrevo.PointBlank.CompanionApp.R;

import e2.NewsDetailContract;

import g2.ViewContract;

import k4.WebSettingsHelper;

import l2.NewsDetailPresenter;

import base.BaseFragment;

import v2.ActionBarClickListener;

public class NewsDetailFragment extends BaseFragment implements ViewContract, NewsDetailContract.NewsDetailListener {
    @BindView(R.id.imageView_newsDetailFragment_category) ImageView categoryImageView;
    @BindView(R.id.frameLayout_newsDetailFragment_titleBorder) FrameLayout titleBorder;
    @BindView(R.id.progressBar_newsDetailFragment_loading) ProgressBar loadingProgressBar;
    @BindView(R.id.webView_newsDetailFragment) WebView webView;
    @BindView(R.id.coordinatorLayout_newsDetailFragment_container) CoordinatorLayout container;
    @BindView(R.id.textView_newsDetailFragment_date) TextView dateTextView;
    @BindView(R.id.textView_newsDetailFragment_title) TextView titleTextView;
    @BindView(R.id.floatingButton_newsDetailFragment_prev) FloatingActionButton floatingPrev;
    @BindView(R.id.floatingButton_newsDetailFragment_next) FloatingActionButton floatingNext;
    @BindView(R.id.linearLayout_errorFragment_container) LinearLayout errorContainer;

    public NewsDetailPresenter presenter;
    /**
     * Index of the shown article, read from the NEWS_IDX argument in onCreate. It stays 0 when
     * there are no arguments.
     */
    public int newsIndex;
    /**
     * Targets for the next and prev buttons. This class only reads them, so they are 0 until set
     * from elsewhere.
     */
    public int nextIndex;
    public int prevIndex;

    /**
     * The index goes into the arguments Bundle so it is still there when the system recreates the
     * fragment. onCreate and the retry handler read it back under the same key.
     */
    public static NewsDetailFragment newInstance(int newsIndex) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putInt("NEWS_IDX", newsIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apiClient and mainScheduler are inherited from BaseFragment.
        presenter = new NewsDetailPresenter(this, apiClient, mainScheduler);
        if (getArguments() != null) {
            newsIndex = getArguments().getInt("NEWS_IDX");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);

        // The returned Unbinder is kept in the inherited unbinder field. When it runs, every
        // @BindView field goes back to null, which is why webView is null-checked below.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // A visible error panel is swapped for the loading bar, so the reload started in onResume
        // begins from a loading state rather than a stale error.
        if (errorContainer.getVisibility() == View.VISIBLE) {
            errorContainer.setVisibility(View.INVISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        // Pairs with loadNewsDetail in onResume, so each pause/resume cycle reloads the article.
        presenter.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // token and serviceUid are inherited. The article is fetched on every resume, not only the
        // first.
        presenter.loadNewsDetail(newsIndex, token, serviceUid);
        setupActionBar();
    }

    @Override
    public final void onBackRequested() {
        closeFragment();
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it pops the back stack and also
     * removes this fragment in a transaction that was begun before the pop.
     */
    public final void closeFragment() {
        if (getActivity() != null) {
            FragmentManager manager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            manager.popBackStack();
            transaction.remove(this).commit();
        }
    }

    public final void showError() {
        errorContainer.setVisibility(View.VISIBLE);
        container.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps 1 to the event, 2 to the promo, 3 to the patch and 4 to the esports icon, each with its
     * own border colour. For example, 3 sets ic_patch with newsPatchGreen. Any other value leaves
     * the previous icon and colour in place.
     */
    public final void setCategory(int newsCategory) {
        if (newsCategory == 1) {
            categoryImageView.setImageResource(R.drawable.ic_event);
            titleBorder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.newsEventRed));
        } else if (newsCategory == 2) {
            categoryImageView.setImageResource(R.drawable.ic_promo);
            titleBorder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.newsPromoPurple));
        } else if (newsCategory == 3) {
            categoryImageView.setImageResource(R.drawable.ic_patch);
            titleBorder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.newsPatchGreen));
        } else if (newsCategory == 4) {
            categoryImageView.setImageResource(R.drawable.ic_esports);
            titleBorder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.newsPatchBlue));
        }
    }

    /**
     * Re-enables the prev/next buttons that showLoading disabled, so navigation is blocked only
     * between these two calls.
     */
    public final void showContent() {
        loadingProgressBar.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        floatingPrev.setClickable(true);
        floatingNext.setClickable(true);
    }

    /**
     * Leaves the content container as it is. It only shows the progress bar and makes both
     * navigation buttons non-clickable.
     */
    public final void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        floatingPrev.setClickable(false);
        floatingNext.setClickable(false);
    }

    public final void setDate(String date) {
        dateTextView.setText(date);
    }

    public final void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Builds a new custom action bar view on every call (from onResume and retry). The built-in
     * title is hidden so only the custom title shows. The left container gets an
     * ActionBarClickListener with 0 and the right one with 1.
     */
    public final void setupActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                View actionBarView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_actionbar_share, null);

                TextView textView = actionBarView.findViewById(R.id.textView_actionBar_title);
                textView.setText(R.string.main_news_caption);

                FrameLayout leftButton = actionBarView.findViewById(R.id.frameLayout_actionBar_leftContainer);
                leftButton.setOnClickListener(new ActionBarClickListener(this, 0));

                FrameLayout rightButton = actionBarView.findViewById(R.id.frameLayout_actionBar_rightContainer);
                rightButton.setOnClickListener(new ActionBarClickListener(this, 1));
                actionBar.setCustomView(actionBarView);
            }
        }
    }

    /**
     * Skips loading once the binding has cleared webView. For any country code other than the
     * three listed cases, it returns without loading anything.
     */
    public final void loadHtmlContent(String htmlContent) {
        if (webView != null) {
            String asURL;

            // the base URL depends on the region
            switch (countryCode) {
                case INDONESIA:
                    // make relative upload image paths point at the CDN
                    htmlContent = htmlContent.replaceAll("\"/upload/image/", "\"https://cdn.portal.example/Web/upload/image/");
                    asURL = "https://cdn.portal.example/Web/";
                    break;
                case PHILIPPINES:
                    // Here relative paths stay; they resolve against the base URL.
                    asURL = "https://portal.example/ph/";
                    break;
                case THAILAND:
                    asURL = "https://portal.example/th/";
                    break;
                default:
                    return;
            }
            // The base URL resolves any relative links that remain. The page is loaded as UTF-8
            // HTML with no history URL.
            webView.loadDataWithBaseURL(asURL, htmlContent, "text/html", "UTF-8", null);
        }
    }

    /**
     * Configures a wide-viewport, single-column layout with pinch zoom but no on-screen zoom
     * controls. The cache is not used, text is largest, and DOM storage and JavaScript are on for
     * page scripts. Scrollbars are hidden, and the background is transparent so the fragment's
     * background shows through.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setTextSize(WebSettings.TextSize.LARGEST);

            // The helper is called only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebSettingsHelper.applyLollipopSettings(webSettings);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setVerticalScrollbarOverlay(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalScrollbarOverlay(false);

            webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.full_transparent_black));
        }
    }

    /**
     * Hides the error panel and makes the content container visible again. It reloads the index
     * stored in the arguments, the same one onCreate read, not prevIndex or nextIndex.
     */
    @OnClick(R.id.button_errorFragment_retry)
    public void onClickRetryButton() {
        errorContainer.setVisibility(View.INVISIBLE);
        if (getArguments() != null) {
            int index = getArguments().getInt("NEWS_IDX");
            (presenter.htmlSourceRequest = presenter.newsApi.getHtmlSourceNewsView(index)).enqueue(presenter.htmlSourceCallback);
            presenter.loadNewsDetail(index, token, serviceUid);
        }
        setupActionBar();
        container.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.floatingButton_newsDetailFragment_prev)
    public void onClickPrevButton() {
        (presenter.htmlSourceRequest = presenter.newsApi.getHtmlSourceNewsView(prevIndex)).enqueue(presenter.htmlSourceCallback);
        presenter.loadNewsDetail(prevIndex, token, serviceUid);
    }

    @OnClick(R.id.floatingButton_newsDetailFragment_next)
    public void onClickNextButton() {
        (presenter.htmlSourceRequest = presenter.newsApi.getHtmlSourceNewsView(nextIndex)).enqueue(presenter.htmlSourceCallback);
        presenter.loadNewsDetail(nextIndex, token, serviceUid);
    }
}
