/*
 * Binds NewsDetailFragment's ten view fields and three click handlers to an inflated layout, and
 * clears them on unbind. The prev and next buttons are each stored in a fragment field and given a
 * click listener from the same lookup, while retry gets only a listener. The constructor must run
 * before the fragment reads any bound field. unbind, allowed once, sets all of them back to null,
 * which the fragment's webView null checks rely on.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyrevo.PointBlank.CompanionApp.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    public NewsDetailFragment target;

    /**
     * This and the two views below are kept only so unbind can detach their click listeners.
     */
    public View prevButtonView;

    public View nextButtonView;

    public View retryButtonView;

    /**
     * findRequiredView throws IllegalStateException naming the field or method when an id is
     * missing. castView throws when the view found has another class.
     */
    @UiThread
    public NewsDetailFragment_ViewBinding(final NewsDetailFragment target, View source) {
        this.target = target;

        View view;
        target.categoryImageView = Utils.castView(Utils.findRequiredView(source, R.id.imageView_newsDetailFragment_category, "field 'categoryImageView'"), R.id.imageView_newsDetailFragment_category, "field 'categoryImageView'", ImageView.class);
        target.titleBorder = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_newsDetailFragment_titleBorder, "field 'titleBorder'"), R.id.frameLayout_newsDetailFragment_titleBorder, "field 'titleBorder'", FrameLayout.class);
        target.loadingProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar_newsDetailFragment_loading, "field 'loadingProgressBar'"), R.id.progressBar_newsDetailFragment_loading, "field 'loadingProgressBar'", ProgressBar.class);
        target.webView = Utils.castView(Utils.findRequiredView(source, R.id.webView_newsDetailFragment, "field 'webView'"), R.id.webView_newsDetailFragment, "field 'webView'", WebView.class);
        target.container = Utils.castView(Utils.findRequiredView(source, R.id.coordinatorLayout_newsDetailFragment_container, "field 'container'"), R.id.coordinatorLayout_newsDetailFragment_container, "field 'container'", CoordinatorLayout.class);
        target.dateTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_newsDetailFragment_date, "field 'dateTextView'"), R.id.textView_newsDetailFragment_date, "field 'dateTextView'", TextView.class);
        target.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_newsDetailFragment_title, "field 'titleTextView'"), R.id.textView_newsDetailFragment_title, "field 'titleTextView'", TextView.class);
        // One lookup serves both the field and the click binding, so the listener is attached to
        // the same object that is stored in floatingPrev.
        view = Utils.findRequiredView(source, R.id.floatingButton_newsDetailFragment_prev, "field 'floatingPrev' and method 'onClickPrevButton'");
        target.floatingPrev = Utils.castView(view, R.id.floatingButton_newsDetailFragment_prev, "field 'floatingPrev'", FloatingActionButton.class);
        prevButtonView = view;
        view.setOnClickListener(new PrevClickListener(target));
        view = Utils.findRequiredView(source, R.id.floatingButton_newsDetailFragment_next, "field 'floatingNext' and method 'onClickNextButton'");
        target.floatingNext = Utils.castView(view, R.id.floatingButton_newsDetailFragment_next, "field 'floatingNext'", FloatingActionButton.class);
        nextButtonView = view;
        view.setOnClickListener(new NextClickListener(target));
        target.errorContainer = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_errorFragment_container, "field 'errorContainer'"), R.id.linearLayout_errorFragment_container, "field 'errorContainer'", LinearLayout.class);
        // The retry button comes from the shared error layout. It has no field, only the click
        // binding.
        view = Utils.findRequiredView(source, R.id.button_errorFragment_retry, "method 'onClickRetryButton'");
        retryButtonView = view;
        view.setOnClickListener(new RetryClickListener(target));
    }

    /**
     * Clears the fields first, then detaches the listeners. Each listener holds the fragment, so
     * removing them drops the views' references to it.
     */
    @Override
    @CallSuper
    public final void unbind() {
        NewsDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.categoryImageView = null;
        target.titleBorder = null;
        target.loadingProgressBar = null;
        target.webView = null;
        target.container = null;
        target.dateTextView = null;
        target.titleTextView = null;
        target.floatingPrev = null;
        target.floatingNext = null;
        target.errorContainer = null;

        prevButtonView.setOnClickListener(null);
        prevButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }

    /**
     * Debounced forwarders: each calls one fragment handler. Further clicks are ignored until the
     * listener re-enables itself on a later main-thread pass, so a double tap on next starts one
     * load.
     */
    public static final class NextClickListener extends DebouncingOnClickListener {
        public final NewsDetailFragment fragment;

        public NextClickListener(NewsDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void doClick(View v) {
            fragment.onClickNextButton();
        }
    }

    public static final class PrevClickListener extends DebouncingOnClickListener {
        public final NewsDetailFragment fragment;

        public PrevClickListener(NewsDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void doClick(View v) {
            fragment.onClickPrevButton();
        }
    }

    public static final class RetryClickListener extends DebouncingOnClickListener {
        public final NewsDetailFragment fragment;

        public RetryClickListener(NewsDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void doClick(View v) {
            fragment.onClickRetryButton();
        }
    }
}
