/*
 * Wires FAQForumFragment to its inflated layout: the constructor looks up seven views by id, casts
 * each into the fragment's matching field, and attaches the retry and category-open clicks to the
 * fragment's handlers. unbind reverses this, clearing the fields and listeners, and it can run
 * only once per binding.
 */
package com.cyrevo.pointblank.companionapp.view.forum;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FAQForumFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards; that null is how a second unbind is detected.
     */
    public FAQForumFragment target;

    /**
     * Kept only so unbind can detach the click listeners; the fragment has no fields for these two
     * views.
     */
    public View retryButtonView;
    public View openCategoryView;

    @UiThread
    public FAQForumFragment_ViewBinding(FAQForumFragment target, View source) {
        this.target = target;

        // findRequiredView fails with an exception naming the field when the id is absent from the
        // layout, and castView fails when the view has another type, so a layout change surfaces
        // here rather than as a later null.
        target.categorySpinner = Utils.castView(Utils.findRequiredView(source, R.id.spinner_faqFragment_category, "field 'categorySpinner'"), R.id.spinner_faqFragment_category, "field 'categorySpinner'", Spinner.class);
        target.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerView_faqFragment, "field 'recyclerView'"), R.id.recyclerView_faqFragment, "field 'recyclerView'", RecyclerView.class);
        target.loadingProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar_faqFragment_loading, "field 'loadingProgressBar'"), R.id.progressBar_faqFragment_loading, "field 'loadingProgressBar'", ProgressBar.class);
        target.currentCategoryTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_faqFragment_currentCategory, "field 'currentCategoryTextView'"), R.id.textView_faqFragment_currentCategory, "field 'currentCategoryTextView'", TextView.class);
        target.errorContainer = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_errorFragment_container, "field 'errorContainer'"), R.id.linearLayout_errorFragment_container, "field 'errorContainer'", LinearLayout.class);
        target.faqContainer = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_faqFragment_mainContainer, "field 'faqContainer'"), R.id.linearLayout_faqFragment_mainContainer, "field 'faqContainer'", LinearLayout.class);
        target.searchView = Utils.castView(Utils.findRequiredView(source, R.id.searchView_faqFragment, "field 'searchView'"), R.id.searchView_faqFragment, "field 'searchView'", SearchView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_errorFragment_retry, "method 'onClickRetryButton'");
        retryButtonView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap runs onClickRetryButton once and starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetryButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_faqFragment_categoryOpen, "method 'onClickOpenCategory'");
        openCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOpenCategory();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FAQForumFragment target = this.target;
        // Clearing target first makes any later unbind fail here instead of nulling the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the old view tree; any use of them
        // after unbind throws NullPointerException.
        target.categorySpinner = null;
        target.recyclerView = null;
        target.loadingProgressBar = null;
        target.currentCategoryTextView = null;
        target.errorContainer = null;
        target.faqContainer = null;
        target.searchView = null;
        // Removing the listeners stops these views from holding this binding and, through it, the
        // fragment.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
        openCategoryView.setOnClickListener(null);
        openCategoryView = null;
    }
}
