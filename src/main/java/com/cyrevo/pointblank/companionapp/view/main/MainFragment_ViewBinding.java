/*
 * Connects MainFragment's view fields and three click handlers to the views of an inflated layout,
 * and later undoes that. The constructor finds each view by resource id, casts it to the field's
 * type and writes it straight into the fragment, so the fragment must not read those fields before
 * this runs. The retry, more-news and more-media views get listeners that forward to the matching
 * fragment methods. Those views are kept here so unbind can detach the listeners. unbind clears
 * every field it set and may run only once per instance.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevo.PointBlank.CompanionApp.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. unbind sets it to null, which is how a second unbind call is detected.
     */
    public MainFragment target;

    /**
     * Held only so unbind can remove the listener set in the constructor, since the fragment has
     * no field for this view; the same holds for the two views below.
     */
    public View retryButtonView;

    public View moreNewsView;

    public View moreMediaView;

    /**
     * findRequiredView throws IllegalStateException naming the field when source lacks the id.
     * castView throws when the view is not of the stated class. A layout missing any of these ids
     * therefore fails here rather than at first use.
     */
    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        target.loadingProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar_mainFragment_loading, "field 'loadingProgressBar'"), R.id.progressBar_mainFragment_loading, "field 'loadingProgressBar'", ProgressBar.class);
        target.scrollView = Utils.castView(Utils.findRequiredView(source, R.id.scrollView_mainFragment_container, "field 'scrollView'"), R.id.scrollView_mainFragment_container, "field 'scrollView'", ScrollView.class);
        target.bannerRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerView_mainFragment_banner, "field 'bannerRecyclerView'"), R.id.recyclerView_mainFragment_banner, "field 'bannerRecyclerView'", RecyclerView.class);
        target.newsRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerView_mainFragment_news, "field 'newsRecyclerView'"), R.id.recyclerView_mainFragment_news, "field 'newsRecyclerView'", RecyclerView.class);
        target.mediaRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerView_mainFragment_media, "field 'mediaRecyclerView'"), R.id.recyclerView_mainFragment_media, "field 'mediaRecyclerView'", RecyclerView.class);
        target.errorContainer = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_errorFragment_container, "field 'errorContainer'"), R.id.linearLayout_errorFragment_container, "field 'errorContainer'", LinearLayout.class);
        // pbsEventButton, attendanceButton, couponButton and whiteSpaceTop are plain View fields,
        // so no cast is needed.
        target.pbsEventButton = Utils.findRequiredView(source, R.id.view_mainFragment_pbsEventButton, "field 'pbsEventButton'");
        target.pbsContainer = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_mainFragment_pbsContainer, "field 'pbsContainer'"), R.id.frameLayout_mainFragment_pbsContainer, "field 'pbsContainer'", FrameLayout.class);
        target.attendanceContainer = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_mainFragment_attendanceContainer, "field 'attendanceContainer'"), R.id.frameLayout_mainFragment_attendanceContainer, "field 'attendanceContainer'", FrameLayout.class);
        target.attendanceButton = Utils.findRequiredView(source, R.id.view_mainFragment_attendanceButton, "field 'attendanceButton'");
        target.couponContainer = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_mainFragment_couponContainer, "field 'couponContainer'"), R.id.frameLayout_mainFragment_couponContainer, "field 'couponContainer'", FrameLayout.class);
        target.couponButton = Utils.findRequiredView(source, R.id.view_mainFragment_couponButton, "field 'couponButton'");
        target.whiteSpaceTop = Utils.findRequiredView(source, R.id.view_mainFragment_whiteSpaceTop, "field 'whiteSpaceTop'");
        // The retry button belongs to the shared error layout. Only its click is bound; the
        // fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.button_errorFragment_retry, "method 'onClickRetryButton'");
        retryButtonView = view;
        view.setOnClickListener(new RetryClickListener(target));
        view = Utils.findRequiredView(source, R.id.imageView_mainFragment_newsButtonMore, "method 'onClickMoreNewsImageView'");
        moreNewsView = view;
        view.setOnClickListener(new MoreNewsClickListener(target));
        view = Utils.findRequiredView(source, R.id.imageView_mainFragment_mediaButtonMore, "method 'onClickMoreMediaImageView'");
        moreMediaView = view;
        view.setOnClickListener(new MoreMediaClickListener(target));
    }

    /**
     * Nulls target before clearing anything, so a repeated call throws instead of clearing twice.
     * Removing the click listeners also drops the views' references to the fragment held through
     * those listener objects.
     */
    @Override
    @CallSuper
    public final void unbind() {
        MainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.loadingProgressBar = null;
        target.scrollView = null;
        target.bannerRecyclerView = null;
        target.newsRecyclerView = null;
        target.mediaRecyclerView = null;
        target.errorContainer = null;
        target.pbsEventButton = null;
        target.pbsContainer = null;
        target.attendanceContainer = null;
        target.attendanceButton = null;
        target.couponContainer = null;
        target.couponButton = null;
        target.whiteSpaceTop = null;

        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
        moreNewsView.setOnClickListener(null);
        moreNewsView = null;
        moreMediaView.setOnClickListener(null);
        moreMediaView = null;
    }

    /**
     * Each listener holds the fragment and calls one handler from doClick.
     * DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
     * main-thread pass, so a double tap calls the handler once.
     */
    public static final class MoreMediaClickListener extends DebouncingOnClickListener {
        public final MainFragment fragment;

        public MoreMediaClickListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void doClick(View v) {
            fragment.onClickMoreMediaImageView();
        }
    }

    public static final class MoreNewsClickListener extends DebouncingOnClickListener {
        public final MainFragment fragment;

        public MoreNewsClickListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void doClick(View v) {
            fragment.onClickMoreNewsImageView();
        }
    }

    public static final class RetryClickListener extends DebouncingOnClickListener {
        public final MainFragment fragment;

        public RetryClickListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void doClick(View v) {
            fragment.onClickRetryButton();
        }
    }
}
