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
 * Links out to community pages. Which link opens depends on countryCode.ordinal(), so reordering that
 * enum's constants changes the destination for each server.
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
        String url;
        // Only ordinals 0 to 2 have a channel; any other ordinal returns without opening anything.
        switch (countryCode.ordinal()) {
            case 0:
                url = "https://youtube.example/channel/channel-one";
                break;
            case 1:
                url = "https://youtube.example/channel/channel-two/";
                break;
            case 2:
                url = "https://youtube.example/channel/channel-three/";
                break;
            default:
                return;
        }
        NewsDetailContract.openUrl(this, url);
    }

    @OnClick(R.id.relativeLayout_snsFragment_instagramContainer)
    public void onClickInstagramLayout() {
        String url;
        // Same ordinal rule as the YouTube handler: values outside 0 to 2 open nothing.
        switch (countryCode.ordinal()) {
            case 0:
                url = "https://instagram.example/account-one/";
                break;
            case 1:
                url = "https://instagram.example/account-two/";
                break;
            case 2:
                url = "https://instagram.example/account-three/";
                break;
            default:
                return;
        }
        NewsDetailContract.openUrl(this, url);
    }

    @OnClick(R.id.relativeLayout_snsFragment_discordContainer)
    public void onClickDiscordLayout() {
        // Ordinals 1 and 2 share one invite. Any other ordinal matches no case and opens nothing.
        switch (countryCode.ordinal()) {
            case 0:
                NewsDetailContract.openUrl(this, "https://discord.example/invite/server-one");
                break;
            case 1:
            case 2:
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
        setScreenName((AppCompatActivity) getActivity(), this, "SNS");
    }
}
