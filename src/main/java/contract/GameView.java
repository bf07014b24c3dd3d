/*
 * Lets the presenter drive the game tab's statistics screen: its loading, content and error
 * states, the player's own figures from SoldierInfoData, and the clan, friends and top-friends
 * comparisons, given either as single float rates or as whole SoldierStatistics records.
 */
package contract;

import com.cyrevo.pointblank.companionapp.model.data.SoldierInfoData;
import com.cyrevo.pointblank.companionapp.model.data.SoldierStatisticsData;

/** The game tab's statistics screen as its presenter drives it. */
public interface GameView {
    void hideLoading(boolean isHide);

    void showContent();

    void showError();

    void setSoldierInfo(SoldierInfoData data);

    void showKillDeathStats(SoldierInfoData data);

    void showRecord(SoldierInfoData data);

    void showMyStatistics(SoldierInfoData data);

    void setMyWinProgress(SoldierInfoData data);

    void setMyKdProgress(SoldierInfoData data);

    void setMySkullProgress(SoldierInfoData data);

    /**
     * The clan, friends and top-friends bars take one float each rather than a data object, so the
     * caller works out the rate first.
     */
    void setMyClanWinProgress(float winRate);

    void setMyClanKdProgress(float kdRate);

    void setMyClanSkullProgress(float headShot);

    void setFriendsWinProgress(float winRate);

    void setFriendsKdProgress(float kdRatio);

    void setFriendsSkullProgress(float headShot);

    void setTopFriendsWinProgress(float winRate);

    void setTopFriendsKdProgress(float kdRatio);

    void setTopFriendsSkullProgress(float headShot);

    void showClanStatistics(SoldierStatisticsData.SoldierStatistics statistics);

    void showFriendsStatistics(SoldierStatisticsData.SoldierStatistics statistics);

    void showTopFriendsStatistics(SoldierStatisticsData.SoldierStatistics statistics);

    /**
     * These three resets cover the same win, K/D and skull kinds that the set...Progress methods
     * fill.
     */
    void resetWinProgress();

    void resetKdProgress();

    void resetSkullProgress();

    void startWinProgressAnimations();
}
