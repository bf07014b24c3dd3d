/*
 * Attaches ForumFragment's two button clicks to its handlers and detaches them in unbind; it sets
 * no fields on the fragment.
 */
package com.cyrevo.pointblank.companionapp.view.forum;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForumFragment_ViewBinding implements Unbinder {
    public ForumFragment target;

    public View faqButtonView;
    public View snsButtonView;

    @UiThread
    public ForumFragment_ViewBinding(ForumFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming onClickFAQ if the layout has no such button.
        view = Utils.findRequiredView(source, R.id.button_forumFragment_faq, "method 'onClickFAQ'");
        faqButtonView = view;
        // Debounced, so a rapid double tap commits one fragment transaction, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFAQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_forumFragment_sns, "method 'onClickSNS'");
        snsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSNS();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumFragment target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching the listeners releases the references they hold to the fragment.
        faqButtonView.setOnClickListener(null);
        faqButtonView = null;
        snsButtonView.setOnClickListener(null);
        snsButtonView = null;
    }
}
