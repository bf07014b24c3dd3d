/*
 * Connects SNSForumFragment's three rows to its fields and click handlers, then undoes this in
 * unbind. For each row, one lookup serves both purposes: the view is cast into the fragment's
 * field and given a debounced listener that calls the matching handler.
 */
package com.cyrevo.pointblank.companionapp.view.forum;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SNSForumFragment_ViewBinding implements Unbinder {
    public SNSForumFragment target;

    /**
     * Separate references, so unbind can still reach the views after the fragment's fields are
     * cleared.
     */
    public View youtubeContainerView;
    public View instagramContainerView;
    public View discordContainerView;

    @UiThread
    public SNSForumFragment_ViewBinding(SNSForumFragment target, View source) {
        this.target = target;

        View view;
        // The failure message names both the field and the method, since a missing row breaks
        // both.
        view = Utils.findRequiredView(source, R.id.relativeLayout_snsFragment_youtubeContainer, "field 'youtubeContainer' and method 'onClickYoutubeLayout'");
        target.youtubeContainer = Utils.castView(view, R.id.relativeLayout_snsFragment_youtubeContainer, "field 'youtubeContainer'", RelativeLayout.class);
        youtubeContainerView = view;
        // Debounced, so a rapid double tap opens the link once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickYoutubeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_snsFragment_instagramContainer, "field 'instargramContainer' and method 'onClickInstagramLayout'");
        target.instargramContainer = Utils.castView(view, R.id.relativeLayout_snsFragment_instagramContainer, "field 'instargramContainer'", RelativeLayout.class);
        instagramContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInstagramLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_snsFragment_discordContainer, "field 'discordContainer' and method 'onClickDiscordLayout'");
        target.discordContainer = Utils.castView(view, R.id.relativeLayout_snsFragment_discordContainer, "field 'discordContainer'", RelativeLayout.class);
        discordContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDiscordLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SNSForumFragment target = this.target;
        // Nulling target first means a repeated unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.youtubeContainer = null;
        target.instargramContainer = null;
        target.discordContainer = null;
        // The fragment's fields are already null at this point, so the listeners are detached
        // through this class's own references.
        youtubeContainerView.setOnClickListener(null);
        youtubeContainerView = null;
        instagramContainerView.setOnClickListener(null);
        instagramContainerView = null;
        discordContainerView.setOnClickListener(null);
        discordContainerView = null;
    }
}
