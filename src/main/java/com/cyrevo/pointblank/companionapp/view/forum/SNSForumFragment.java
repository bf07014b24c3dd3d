/*
 * Presents three tappable rows that each hand an address, chosen by the inherited countryCode, to
 * NewsDetailContract.openUrl. The rows are bound in onCreateView, and each click runs its own
 * switch on countryCode. The handlers keep no state and make no request of their own, and onResume
 * only reports the screen name.
 */
package com.cyrevo.pointblank.companionapp.view.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevo.PointBlank.CompanionApp.R;

import util.NewsDetailContract;

/**
 * Links out to community pages. Which link opens depends on the country.
 */
public class SNSForumFragment extends BaseFragment {

    @BindView(R.id.relativeLayout_snsFragment_youtubeContainer)
    RelativeLayout youtubeContainer;
    @BindView(R.id.relativeLayout_snsFragment_instagramContainer)
    RelativeLayout instargramContainer;
    @BindView(R.id.relativeLayout_snsFragment_discordContainer)
    RelativeLayout discordContainer;

    @OnClick(R.id.relativeLayout_snsFragment_youtubeContainer)
    public void onClickYoutubeLayout() {
        // Declared without a value; Java's definite-assignment rule accepts the later openUrl call
        // only because every case either assigns url or returns.
        String url;
        // Only these three countries have a channel; any other returns without opening anything.
        switch (countryCode) {
            // Each of the three countries has its own channel address.
            case INDONESIA:
                url = "https://youtube.example/channel/channel-one";
                break;
            case PHILIPPINES:
                url = "https://youtube.example/channel/channel-two/";
                break;
            case THAILAND:
                url = "https://youtube.example/channel/channel-three/";
                break;
            default:
                return;
        }
        // Reached only after a case has matched, because default returns first.
        NewsDetailContract.openUrl(this, url);
    }

    @OnClick(R.id.relativeLayout_snsFragment_instagramContainer)
    public void onClickInstagramLayout() {
        String url;
        // Same rule as the YouTube handler: other countries open nothing.
        switch (countryCode) {
            case INDONESIA:
                url = "https://instagram.example/account-one/";
                break;
            case PHILIPPINES:
                url = "https://instagram.example/account-two/";
                break;
            case THAILAND:
                url = "https://instagram.example/account-three/";
                break;
            default:
                return;
        }
        // As in the handler above, this is reached only for the three listed countries.
        NewsDetailContract.openUrl(this, url);
    }

    @OnClick(R.id.relativeLayout_snsFragment_discordContainer)
    public void onClickDiscordLayout() {
        // The Philippines and Thailand share one invite. Any other country opens nothing.
        switch (countryCode) {
            // This switch calls openUrl inside each case instead of assigning a variable, so it
            // needs no default branch.
            case INDONESIA:
                NewsDetailContract.openUrl(this, "https://discord.example/invite/server-one");
                break;
            case PHILIPPINES:
            case THAILAND:
                NewsDetailContract.openUrl(this, "https://invite.example/go/server-two");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sns, container, false);
        // Binding finds the three rows, sets their fields and attaches the click handlers.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, including returns from the back stack.
        setScreenName((AppCompatActivity) getActivity(), this, "SNS");
    }
}
