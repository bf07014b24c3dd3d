/*
 * Shows one player's game statistics and, when another player was searched, offers a chat entry
 * point. onCreate builds a GamePresenter, and onCreateView reads the fragment arguments to choose
 * between loading the current user's data and loading a searched user's data. The presenter then
 * calls back the GameView methods here to fill the soldier header, per-weapon kill and death rows,
 * the match record, two comparison tables and twelve progress widgets. The progress widgets come
 * in four groups (mine, clan, friends, top friends) for win rate, K/D and headshots. paramBundle,
 * isOtherViewing and isMemberOfMyClan are set while the view is created and read later by retry,
 * showContent, onResume and openChat.
 */
package com.cyrevo.pointblank.companionapp.view.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.data.SoldierInfoData;
import com.cyrevo.pointblank.companionapp.model.data.SoldierStatisticsData;
import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity;

import contract.GameView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import presenter.GamePresenter;

import base.BaseFragment;

import listener.SnackbarActionListener;

/**
 * Implements GameView, so every display change comes from presenter callbacks. token, serviceUid,
 * apiClient, profileKey and unbinder are inherited from BaseFragment.
 */
public class GameFragment extends BaseFragment implements GameView {
    /**
     * Created in onCreate, so it already exists when onCreateView issues the first load. It is
     * released in onDestroyView.
     */
    public GamePresenter presenter;


    /**
     * ButterKnife assigns these fields in onCreateView, so they are null before that call and
     * after the view is gone.
     */
    @BindView(R.id.progressBar_gameFragment_loading)
    ProgressBar loadingProgressBar;
    @BindView(R.id.soldierInfoLayout_gameFragment)
    SoldierInfoLayout soldierInfoLayout;
    @BindView(R.id.toggleButton_gameFragment_kdTable)
    ToggleButton kdTableToggleButton;
    @BindView(R.id.toggleButton_gameFragment_winTable)
    ToggleButton winTableToggleButton;
    @BindView(R.id.button_gameFragment_chatButton)
    Button chatButton;
    @BindView(R.id.scrollView_gameFragment_mainContainer)
    ScrollView scrollViewMainContainer;
    @BindView(R.id.frameLayout_gameFragment_snackBarPlace)
    FrameLayout snackBarPlace;
    /**
     * Made visible by showError, and hidden again by the retry handler and by onDestroyView.
     */
    @BindView(R.id.linearLayout_errorFragment_container)
    LinearLayout errorContainer;

    /**
     * Each weapon class has three views: a percentage, a kill count and a death count.
     * showKillDeathStats fills all three from the same pair of counts.
     */
    @BindView(R.id.textView_gameFragment_assaultKDRatio)
    TextView assaultTextView;
    @BindView(R.id.textView_gameFragment_assaultKill)
    TextView assaultKillTextView;
    @BindView(R.id.textView_gameFragment_assaultDeath)
    TextView assaultDeathTextView;
    @BindView(R.id.textView_gameFragment_smgKDRatio)
    TextView smgTextView;
    @BindView(R.id.textView_gameFragment_smgKill)
    TextView smgKillTextView;
    @BindView(R.id.textView_gameFragment_smgDeath)
    TextView smgDeathTextView;
    @BindView(R.id.textView_gameFragment_sniperKDRatio)
    TextView sniperTextView;
    @BindView(R.id.textView_gameFragment_sniperKill)
    TextView sniperKillTextView;
    @BindView(R.id.textView_gameFragment_sniperDeath)
    TextView sniperDeathTextView;
    @BindView(R.id.textView_gameFragment_machineGunKDRatio)
    TextView machineGunTextView;
    @BindView(R.id.textView_gameFragment_mgKill)
    TextView mgKillTextView;
    @BindView(R.id.textView_gameFragment_mgDeath)
    TextView mgDeathTextView;
    @BindView(R.id.textView_gameFragment_shotGunKDRatio)
    TextView shotGunTextView;
    @BindView(R.id.textView_gameFragment_shotgunKill)
    TextView shotgunKillTextView;
    @BindView(R.id.textView_gameFragment_shotgunDeath)
    TextView shotgunDeathTextView;
    /**
     * Filled by showRecord: total matches (win + lose + draw), then wins, losses and draws, each
     * with thousands grouping.
     */
    @BindView(R.id.textView_gameFragment_recordMatch)
    TextView recordMatchTextView;
    @BindView(R.id.textView_gameFragment_recordWin)
    TextView recordWinTextView;
    @BindView(R.id.textView_gameFragment_recordLose)
    TextView recordLoseTextView;
    @BindView(R.id.textView_gameFragment_recordDraw)
    TextView recordDrawTextView;
    /**
     * Each group of four widgets covers mine, my clan, friends and top friends. Tapping any widget
     * in a group replays the animation of all four.
     */
    @BindView(R.id.skullLayout_gameFragment_myKD)
    SkullHeadProgressLayout mySkull;
    @BindView(R.id.skullLayout_gameFragment_myClanKD)
    SkullHeadProgressLayout myClanSkull;
    @BindView(R.id.skullLayout_gameFragment_friendsKD)
    SkullHeadProgressLayout friendsSkull;
    @BindView(R.id.skullLayout_gameFragment_topFriendsKD)
    SkullHeadProgressLayout topFriendsSkull;
    @BindView(R.id.progressLayout_gameFragment_myWin)
    CircularProgressLayout myWinProgress;
    @BindView(R.id.progressLayout_gameFragment_myClanWin)
    CircularProgressLayout myClanWinProgress;
    @BindView(R.id.progressLayout_gameFragment_friendsWin)
    CircularProgressLayout friendsWinProgress;
    @BindView(R.id.progressLayout_gameFragment_topFriendsWin)
    CircularProgressLayout topFriendsWinProgress;
    @BindView(R.id.progressLayout_gameFragment_myKD)
    CircularProgressLayout myKdProgress;
    @BindView(R.id.progressLayout_gameFragment_myClanKD)
    CircularProgressLayout myClanKDProgress;
    @BindView(R.id.progressLayout_gameFragment_friendsKD)
    CircularProgressLayout friendsKdProgress;
    @BindView(R.id.progressLayout_gameFragment_topFriendsKD)
    CircularProgressLayout topFriendsKDProgress;
    /**
     * In setCellText the first index picks the data set: 1 mine, 2 friends, 3 top friends, 4 clan.
     * The second index (1 to 4) picks the field.
     */
    @BindView(R.id.statisticsTableLayout_gameFragment_win)
    StatisticsTableLayout winStatisticsTable;
    @BindView(R.id.statisticsTableLayout_gameFragment_kd)
    StatisticsTableLayout kdStatisticsTable;

    /**
     * Null means the screen shows my own data; non-null means a searched user. onCreateView,
     * retry, onResume and openChat all branch on this value.
     */
    public Bundle paramBundle = null;

    /**
     * True only when the searched uid differs from serviceUid. Together with isMemberOfMyClan it
     * decides in showContent whether the chat button appears.
     */
    public boolean isOtherViewing = false;
    public boolean isMemberOfMyClan = false;

    public static final int DEFAULT_STATE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiClient comes from the base fragment and must be ready by onCreate, because the
        // presenter receives it here.
        presenter = new GamePresenter(this, apiClient);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        // Binding must happen before the listener setup below, since the toggle and chat buttons
        // stay null until bound.
        unbinder = ButterKnife.bind(this, rootView);

        //토글 버튼 초기화
        winTableToggleButton.setOnCheckedChangeListener(
                new CheckedChangeHandler(this, 0));
        kdTableToggleButton.setOnCheckedChangeListener(
                new CheckedChangeHandler(this, 1));

        //채팅 버튼 초기화
        chatButton.setOnClickListener(v ->
                openChat(this));

        // Kept in a field because retry, onResume and openChat read it again after creation.
        paramBundle = getArguments();

        if (paramBundle != null) {
            String uid = paramBundle.getString("KEY_SEARCH_UID");
            String name = paramBundle.getString("KEY_SEARCH_NICKNAME");
            // A present bundle always means a searched-user load, even if the uid is my own.
            // Only a null bundle loads my own data.
            presenter.loadSearchedUserGameData(token, serviceUid,  uid, name);
            // String.valueOf turns a missing uid into "null" rather than throwing. Any searched
            // uid that differs from my uid relabels the "my" captions as personal and marks the
            // screen as someone else's. Searching your own uid keeps the normal captions and no
            // chat button.
            if (serviceUid.compareTo(String.valueOf(paramBundle.getString("KEY_SEARCH_UID"))) != 0) {
                // The same caption replaces the "my" labels on the win and K/D circles, the skull
                // and both table headers.
                final String title = getString(R.string.game_progressCaption_PERSONAL);
                myWinProgress.setCaptionText(title);
                myKdProgress.setCaptionText(title);
                mySkull.setCaptionText(title);
                winStatisticsTable.setTextHeaderLabel1(title);
                kdStatisticsTable.setTextHeaderLabel1(title);
                // Shows the searched nickname straight away. setSoldierInfo later overwrites it
                // with the nickname carried in the loaded data.
                soldierInfoLayout.setNickName(name);

                isOtherViewing = true;
            }
            // A missing flag defaults to false, so the chat button is hidden only when the caller
            // explicitly marks a clan member.
            if (paramBundle.getBoolean("IS_CLAN_MEMBER", false)) {
                isMemberOfMyClan = true;
            }
        } else {
            // No arguments means my own statistics, loaded with my token and uid.
            presenter.loadMyGameData(token, serviceUid);
        }
        return rootView;
    }

    /**
     * Swaps the error panel for the spinner, then repeats the load that onCreateView chose, based
     * on whether paramBundle is null. The caption changes made at creation stay in place.
     */
    @OnClick(R.id.button_errorFragment_retry)
    public void onClickRetryButton() {
        errorContainer.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);

        if (paramBundle == null) {
            presenter.loadMyGameData(token, serviceUid);
        } else {
            presenter.loadSearchedUserGameData(token, serviceUid, paramBundle.getString("KEY_SEARCH_UID"),paramBundle.getString("KEY_SEARCH_NICKNAME"));
        }
    }

    @Override
    public void onDestroyView() {
        // If the error panel is up when the view is torn down, it is put back to the loading state
        // before the presenter is destroyed.
        if (errorContainer.getVisibility() == View.VISIBLE) {
            errorContainer.setVisibility(View.INVISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        // Runs before super.onDestroyView, so the presenter is released before the base class
        // finishes its view teardown.
        presenter.destroy();
        super.onDestroyView();
    }

    /**
     * 로딩 Progress Bar 를 숨긴다.
     */
    @Override
    public void hideLoading(boolean isHide) {
        // Always hides the spinner, whatever isHide says.
        loadingProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showContent() {
        scrollViewMainContainer.setVisibility(View.VISIBLE);
        // The chat button appears only for another user who is not in my clan. My own data, or a
        // clan member, keeps it hidden.
        if (isOtherViewing && !isMemberOfMyClan) {
            chatButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        // Hides the content, the chat button and the spinner together, leaving only the error
        // panel and its retry button.
        scrollViewMainContainer.setVisibility(View.INVISIBLE);
        chatButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSoldierInfo(SoldierInfoData pSoldierInfoData) {
        // A null argument or null view raises a NullPointerException that is caught and dropped.
        // Updates made before that point stay on screen and the rest are skipped.
        try {
            soldierInfoLayout.updateExp(pSoldierInfoData.getCurrentRankExp(), pSoldierInfoData.getCurrentRankMaxExp());
            soldierInfoLayout.setNickName(pSoldierInfoData.getStrUNickname());
            soldierInfoLayout.setRankGrade(pSoldierInfoData.getI32Rank());
            //순위 변동 표시 초기화
            soldierInfoLayout.riseAmountText.setText("0");
            soldierInfoLayout.riseAmountText.setTextColor(ContextCompat.getColor(soldierInfoLayout.getContext(), R.color.glowGreen));
            soldierInfoLayout.rankingArrowImage.setImageResource(R.drawable.soldier_ranking_up);
            soldierInfoLayout.setTotalExp(pSoldierInfoData.getI32Exp());
        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
        }
    }

    @Override
    public void showKillDeathStats(SoldierInfoData pSoldierInfoData) {
        try {
            // killCount and deathCount are reused for each weapon class in turn: assault, SMG,
            // sniper, machine gun, shotgun.
            int killCount = pSoldierInfoData.getKill_Assault();
            int deathCount = pSoldierInfoData.getDeath_Assault();

            // formatRatioPercent gives kills as a share of kills plus deaths. For example, 30
            // kills and 10 deaths gives 3000 / 40 = 75, shown as "75".
            assaultTextView.setText(formatRatioPercent(killCount, deathCount));
            assaultKillTextView.setText(String.valueOf(killCount));
            assaultDeathTextView.setText(String.valueOf(deathCount));

            killCount = pSoldierInfoData.getKill_Smg();
            deathCount = pSoldierInfoData.getDeath_Smg();

            smgTextView.setText(formatRatioPercent(killCount, deathCount));
            smgKillTextView.setText(String.valueOf(killCount));
            smgDeathTextView.setText(String.valueOf(deathCount));

            killCount = pSoldierInfoData.getKill_Sniper();
            deathCount = pSoldierInfoData.getDeath_Sniper();

            sniperTextView.setText(formatRatioPercent(killCount, deathCount));
            sniperKillTextView.setText(String.valueOf(killCount));
            sniperDeathTextView.setText(String.valueOf(deathCount));

            killCount = pSoldierInfoData.getKill_Mg();
            deathCount = pSoldierInfoData.getDeath_Mg();

            machineGunTextView.setText(formatRatioPercent(killCount, deathCount));
            mgKillTextView.setText(String.valueOf(killCount));
            mgDeathTextView.setText(String.valueOf(deathCount));

            killCount = pSoldierInfoData.getKill_Shotgun();
            deathCount = pSoldierInfoData.getDeath_Shotgun();

            shotGunTextView.setText(formatRatioPercent(killCount, deathCount));
            shotgunKillTextView.setText(String.valueOf(killCount));
            shotgunDeathTextView.setText(String.valueOf(deathCount));

        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
        }
    }

    @Override
    public void showRecord(SoldierInfoData pSoldierInfoData) {
        try {
            int win = pSoldierInfoData.getI32Win();
            int lose = pSoldierInfoData.getI32Lose();
            int draw = pSoldierInfoData.getI32Draw();
            // The "#,###" pattern groups thousands using the default locale's separator. For
            // example, 12345 becomes "12,345" in an English locale.
            NumberFormat formatter = new DecimalFormat("#,###");

            recordMatchTextView.setText(formatter.format((win + lose + draw)));
            recordWinTextView.setText(formatter.format(win));
            recordLoseTextView.setText(formatter.format(lose));
            recordDrawTextView.setText(formatter.format(draw));
        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
        }
    }

    @Override
    public void showMyStatistics(SoldierInfoData pSoldierInfoData) {
        NumberFormat formatter = new DecimalFormat("#,###");
        try {
            int win = pSoldierInfoData.getI32Win();
            int lose = pSoldierInfoData.getI32Lose();
            int draw = pSoldierInfoData.getI32Draw();

            // When win, lose and draw are all zero, row 1 of the win table is left untouched, so
            // it keeps whatever text it already had.
            if ((win == 0) && (lose == 0) && (draw == 0)) {
                //데이답없을 경우 콜러갭!!
            } else {
                winStatisticsTable.setCellText(1,
                        1,
                        formatter.format((win + lose + draw)));
                winStatisticsTable.setCellText(1,
                        2,
                        formatter.format(win));
                winStatisticsTable.setCellText(1,
                        3,
                        formatter.format(lose));
                winStatisticsTable.setCellText(1,
                        4,
                        formatter.format(draw));
            }

            int kill = pSoldierInfoData.getI32Kill();
            int death = pSoldierInfoData.getI32Death();
            int assist = pSoldierInfoData.getI32Assist();
            int headShot = pSoldierInfoData.getI32HeadShot();

            // The K/D row is skipped only when kill, death, assist and headshot are all zero. Any
            // single nonzero value writes all four cells.
            if ((kill == 0) && (death == 0) && (assist == 0) && (headShot == 0)) {
                //데이답없을 경우 콜러갭!!
            } else {
                kdStatisticsTable.setCellText(1,
                        1,
                        formatter.format(kill));
                kdStatisticsTable.setCellText(1,
                        2,
                        formatter.format(death));
                kdStatisticsTable.setCellText(1,
                        3,
                        formatter.format(assist));
                kdStatisticsTable.setCellText(1,
                        4,
                        formatter.format(headShot));
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
        }
    }

    @Override
    public void setMyWinProgress(SoldierInfoData pSoldierInfoData) {
        try {
            // With no matches both the bar and the text get -1, the same value resetWinProgress
            // uses. Otherwise intValue truncates the bar: a 57.8 ratio gives bar 57 and text 57.8.
            if ((pSoldierInfoData.getI32Win() + pSoldierInfoData.getI32Lose() + pSoldierInfoData.getI32Draw()) == 0) {
                myWinProgress.setProgress(-1);
                myWinProgress.setProgressText(-1.0f);
            } else {
                myWinProgress.setProgress(pSoldierInfoData.getWinRatio().intValue());
                myWinProgress.setProgressText(pSoldierInfoData.getWinRatio());
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
        }
    }

    @Override
    public void setMyKdProgress(SoldierInfoData pSoldierInfoData) {
        try {
            // The no-data test here sums kill, death and assist; headshots are not included.
            if ((pSoldierInfoData.getI32Kill() + pSoldierInfoData.getI32Death() + pSoldierInfoData.getI32Assist()) == 0) {
                myKdProgress.setProgress(-1);
                myKdProgress.setProgressText(-1.0f);
            } else {
                myKdProgress.setProgress(pSoldierInfoData.getKdRatio().intValue());
                myKdProgress.setProgressText(pSoldierInfoData.getKdRatio());
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
        }
    }

    @Override
    public void setMySkullProgress(SoldierInfoData pSoldierInfoData) {
        try {
            // The no-data test sums getI32DKill and getI32HeadShot. The skull uses
            // setProgressDestination rather than setProgress.
            if ((pSoldierInfoData.getI32DKill() + pSoldierInfoData.getI32HeadShot()) == 0) {
                mySkull.setProgressDestination(-1);
                mySkull.setProgressText(-1.0f);
            } else {
                mySkull.setProgressDestination(pSoldierInfoData.getHeadshotRatio().intValue());
                mySkull.setProgressText(pSoldierInfoData.getHeadshotRatio());
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
        }
    }

    @Override
    public void setMyClanWinProgress(float pWinRate) {
        // The cast truncates toward zero for the bar, while the text keeps the full float: 48.9
        // gives bar 48 and text 48.9. There is no no-data check here, unlike the setMy methods.
        myClanWinProgress.setProgress((int) pWinRate);
        myClanWinProgress.setProgressText(pWinRate);
    }

    @Override
    public void setMyClanKdProgress(float pKdRate) {
        myClanKDProgress.setProgress((int) pKdRate);
        myClanKDProgress.setProgressText(pKdRate);
    }

    @Override
    public void setMyClanSkullProgress(float pHeadShot) {
        myClanSkull.setProgressDestination((int) pHeadShot);
        myClanSkull.setProgressText(pHeadShot);
    }

    @Override
    public void setFriendsWinProgress(float pWinRate) {
        friendsWinProgress.setProgress((int) pWinRate);
        friendsWinProgress.setProgressText(pWinRate);
    }

    @Override
    public void setFriendsKdProgress(float pKdRatio) {
        friendsKdProgress.setProgress((int) pKdRatio);
        friendsKdProgress.setProgressText(pKdRatio);
    }

    @Override
    public void setFriendsSkullProgress(float pHeadShot) {
        friendsSkull.setProgressDestination((int) pHeadShot);
        friendsSkull.setProgressText(pHeadShot);
    }

    @Override
    public void showClanStatistics(SoldierStatisticsData.SoldierStatistics pClanStatisticsData) {
        NumberFormat formatter = new DecimalFormat("#,###");

        int win = pClanStatisticsData.getI32Win();
        int lose = pClanStatisticsData.getI32Lose();
        int draw = pClanStatisticsData.getI32Draw();
        if ((win == 0) && (lose == 0) && (draw == 0)) {
            //데이답없을 경우 콜러갭!!
        } else {
            winStatisticsTable.setCellText(4,
                    1,
                    formatter.format((win + lose + draw)));
            winStatisticsTable.setCellText(4,
                    2,
                    formatter.format(win));
            winStatisticsTable.setCellText(4,
                    3,
                    formatter.format(lose));
            winStatisticsTable.setCellText(4,
                    4,
                    formatter.format(draw));
        }

        int kill = pClanStatisticsData.getI32Kill();
        int death = pClanStatisticsData.getI32Death();
        int assist = pClanStatisticsData.getI32Assist();
        int headShot = pClanStatisticsData.getI32HeadShot();

        if ((kill == 0) && (death == 0) && (assist == 0) && (headShot == 0)) {
            //데이답없을 경우 콜러갭!!
        } else {
            kdStatisticsTable.setCellText(4,
                    1,
                    formatter.format(kill));
            kdStatisticsTable.setCellText(4,
                    2,
                    formatter.format(death));
            kdStatisticsTable.setCellText(4,
                    3,
                    formatter.format(assist));
            kdStatisticsTable.setCellText(4,
                    4,
                    formatter.format(headShot));
        }
    }

    @Override
    public void showFriendsStatistics(SoldierStatisticsData.SoldierStatistics pFriendsStatisticsData) {
        NumberFormat formatter = new DecimalFormat("#,###");

        int win = pFriendsStatisticsData.getI32Win();
        int lose = pFriendsStatisticsData.getI32Lose();
        int draw = pFriendsStatisticsData.getI32Draw();
        if ((win == 0) && (lose == 0) && (draw == 0)) {
            //데이답없을 경우 콜러갭!!
        } else {
            winStatisticsTable.setCellText(2,
                    1,
                    formatter.format((win + lose + draw)));
            winStatisticsTable.setCellText(2,
                    2,
                    formatter.format(win));
            winStatisticsTable.setCellText(2,
                    3,
                    formatter.format(lose));
            winStatisticsTable.setCellText(2,
                    4,
                    formatter.format(draw));
        }

        int kill = pFriendsStatisticsData.getI32Kill();
        int death = pFriendsStatisticsData.getI32Death();
        int assist = pFriendsStatisticsData.getI32Assist();
        int headShot = pFriendsStatisticsData.getI32HeadShot();

        if ((kill == 0) && (death == 0) && (assist == 0) && (headShot == 0)) {
            //데이답없을 경우 콜러갭!!
        } else {
            kdStatisticsTable.setCellText(2,
                    1,
                    formatter.format(kill));
            kdStatisticsTable.setCellText(2,
                    2,
                    formatter.format(death));
            kdStatisticsTable.setCellText(2,
                    3,
                    formatter.format(assist));
            kdStatisticsTable.setCellText(2,
                    4,
                    formatter.format(headShot));
        }
    }

    @Override
    public void setTopFriendsWinProgress(float pWinRate) {
        topFriendsWinProgress.setProgress((int) pWinRate);
        topFriendsWinProgress.setProgressText(pWinRate);
    }

    @Override
    public void setTopFriendsKdProgress(float pKdRatio) {
        topFriendsKDProgress.setProgress((int) pKdRatio);
        topFriendsKDProgress.setProgressText(pKdRatio);
    }

    @Override
    public void setTopFriendsSkullProgress(float pHeadShot) {
        topFriendsSkull.setProgressDestination((int) pHeadShot);
        topFriendsSkull.setProgressText(pHeadShot);
    }

    @Override
    public void showTopFriendsStatistics(SoldierStatisticsData.SoldierStatistics pTopFriendsStatistics) {
        NumberFormat formatter = new DecimalFormat("#,###");

        int win = pTopFriendsStatistics.getI32Win();
        int lose = pTopFriendsStatistics.getI32Lose();
        int draw = pTopFriendsStatistics.getI32Draw();
        if ((win == 0) && (lose == 0) && (draw == 0)) {
            //데이답없을 경우 콜러갭!!
        } else {
            winStatisticsTable.setCellText(3,
                    1,
                    formatter.format((win + lose + draw)));
            winStatisticsTable.setCellText(3,
                    2,
                    formatter.format(win));
            winStatisticsTable.setCellText(3,
                    3,
                    formatter.format(lose));
            winStatisticsTable.setCellText(3,
                    4,
                    formatter.format(draw));
        }

        int kill = pTopFriendsStatistics.getI32Kill();
        int death = pTopFriendsStatistics.getI32Death();
        int assist = pTopFriendsStatistics.getI32Assist();
        int headShot = pTopFriendsStatistics.getI32HeadShot();

        if ((kill == 0) && (death == 0) && (assist == 0) && (headShot == 0)) {
            //데이답없을 경우 콜러갭!!
        } else {
            kdStatisticsTable.setCellText(3,
                    1,
                    formatter.format(kill));
            kdStatisticsTable.setCellText(3,
                    2,
                    formatter.format(death));
            kdStatisticsTable.setCellText(3,
                    3,
                    formatter.format(assist));
            kdStatisticsTable.setCellText(3,
                    4,
                    formatter.format(headShot));
        }
    }

    /**
     * -1 is the value the setMy methods also use for "no data". This sets it on all four win
     * circles.
     */
    @Override
    public void resetWinProgress() {
        myWinProgress.setProgress(-1);
        myWinProgress.setProgressText(-1.0f);

        myClanWinProgress.setProgress(-1);
        myClanWinProgress.setProgressText(-1.0f);

        friendsWinProgress.setProgress(-1);
        friendsWinProgress.setProgressText(-1.0f);

        topFriendsWinProgress.setProgress(-1);
        topFriendsWinProgress.setProgressText(-1.0f);
    }

    @Override
    public void resetKdProgress() {
        myKdProgress.setProgress(-1);
        myKdProgress.setProgressText(-1.0f);

        myClanKDProgress.setProgress(-1);
        myClanKDProgress.setProgressText(-1.0f);

        friendsKdProgress.setProgress(-1);
        friendsKdProgress.setProgressText(-1.0f);

        topFriendsKDProgress.setProgress(-1);
        topFriendsKDProgress.setProgressText(-1.0f);
    }

    @Override
    public void resetSkullProgress() {
        // The skull widgets get their text before their destination, the reverse of the order used
        // for the circles.
        mySkull.setProgressText(-1.0f);
        mySkull.setProgressDestination(-1);

        myClanSkull.setProgressText(-1.0f);
        myClanSkull.setProgressDestination(-1);

        friendsSkull.setProgressText(-1.0f);
        friendsSkull.setProgressDestination(-1);

        topFriendsSkull.setProgressText(-1.0f);
        topFriendsSkull.setProgressDestination(-1);
    }

    /**
     * Progress Bar Animation을 시작한다.
     */
    @Override
    public void startWinProgressAnimations() {
        // Starts all twelve widgets: four win circles, four K/D circles and four skulls.
        myWinProgress.animateProgress();
        myClanWinProgress.animateProgress();
        friendsWinProgress.animateProgress();
        topFriendsWinProgress.animateProgress();

        myKdProgress.animateProgress();
        myClanKDProgress.animateProgress();
        friendsKdProgress.animateProgress();
        topFriendsKDProgress.animateProgress();

        mySkull.animateProgress();
        myClanSkull.animateProgress();
        friendsSkull.animateProgress();
        topFriendsSkull.animateProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only my own statistics set the screen title. A searched-user view leaves the title
        // unchanged.
        if (paramBundle == null) {
            setTitle(getString(R.string.label_game));
        }

    }

    /**
     * A tap on any one of the four win circles replays all four, so they stay in step.
     */
    @OnClick({R.id.progressLayout_gameFragment_friendsWin, R.id.progressLayout_gameFragment_myWin, R.id.progressLayout_gameFragment_topFriendsWin, R.id.progressLayout_gameFragment_myClanWin})
    public void onClickWinProgressLayout() {
        myWinProgress.animateProgress();
        myClanWinProgress.animateProgress();
        friendsWinProgress.animateProgress();
        topFriendsWinProgress.animateProgress();
    }

    @OnClick({R.id.progressLayout_gameFragment_friendsKD, R.id.progressLayout_gameFragment_myKD, R.id.progressLayout_gameFragment_topFriendsKD, R.id.progressLayout_gameFragment_myClanKD})
    public void onClickKDProgressLayout() {
        myKdProgress.animateProgress();
        myClanKDProgress.animateProgress();
        friendsKdProgress.animateProgress();
        topFriendsKDProgress.animateProgress();
    }

    @OnClick({R.id.skullLayout_gameFragment_friendsKD, R.id.skullLayout_gameFragment_myKD, R.id.skullLayout_gameFragment_topFriendsKD, R.id.skullLayout_gameFragment_myClanKD})
    public void onClickHeadShotLayout() {
        mySkull.animateProgress();
        myClanSkull.animateProgress();
        friendsSkull.animateProgress();
        topFriendsSkull.animateProgress();
    }

    /**
     * Static and reads gameFragment.paramBundle directly. The button is only made visible when
     * isOtherViewing is true, which requires a non-null bundle.
     */
    public static void openChat(GameFragment gameFragment) {

        // getInt returns 0 for a missing key. Chat opens only when either state is exactly 1.
        int connectState = gameFragment.paramBundle.getInt("KEY_CONNECT_STATE");
        int appConnectState = gameFragment.paramBundle.getInt("KEY_APP_CONNECT_STATE");

        if ((connectState == 1) || (appConnectState == 1)) {
            Intent intent = new Intent(gameFragment.getContext(), ChatActivity.class);
            intent.putExtra("KEY_SEARCH_UID", gameFragment.paramBundle.getString("KEY_SEARCH_UID"));
            intent.putExtra("KEY_SEARCH_NICKNAME",gameFragment.paramBundle.getString("KEY_SEARCH_NICKNAME"));
            // The profile key, my uid and my token travel to the chat screen under fixed extra
            // keys, next to the searched uid and nickname.
            intent.putExtra("qewiorusklxcnvw", gameFragment.profileKey);
            intent.putExtra("qproweklvmxkljerw", gameFragment.serviceUid);
            intent.putExtra("weirofkgbiervklcmw", gameFragment.token);
            // The hosting activity is finished before the chat activity starts, so leaving chat
            // does not come back to this screen.
            gameFragment.getActivity().finish();
            gameFragment.startActivity(intent);
        } else {
            // The refusal message is anchored to snackBarPlace instead of the root view, and it
            // carries an OK action.
            Snackbar snackBar = Snackbar.make(gameFragment.snackBarPlace, R.string.you_cant_chat_with_this_user, Snackbar.LENGTH_LONG);
            snackBar.setAction(R.string.snackbar_ok, new SnackbarActionListener(snackBar, 9)).show();
        }
    }

    /**
     * Returns numerator's share of numerator plus fraction as a whole-number percent. Both zero
     * makes the denominator 1, giving "0". Two kills and one death gives 200 / 3 = 66.67,
     * formatted as "67".
     */
    @SuppressLint("DefaultLocale")
    public static String formatRatioPercent(int numerator, int fraction) {
        int denominator = (numerator + fraction);
        if (denominator == 0) {
            denominator = 1;
        }
        // Multiplying by 100f first makes the division floating point, so integer division does
        // not truncate the ratio to 0 or 100.
        float ratio = ((numerator * 100f) / denominator);
        // String.format uses the default locale, which the lint suppression above accepts for this
        // number.
        return String.format("%.0f", ratio);
    }
}
