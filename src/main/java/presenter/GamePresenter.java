/*
 * Loads a soldier's profile and comparison records together and fills the game tab. Both requests
 * are zipped, and each response is unwrapped by dataOf, so a non-200 code or missing data fails
 * the whole load. A searched player is found by nickname and then matched by uid. show resets the
 * three progress rings, fills in the soldier's own stats, then fills each comparison ring only
 * when its record is present.
 */
package presenter;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.data.SoldierInfoData;
import com.cyrevo.pointblank.companionapp.model.data.SoldierStatisticsData;

import android.util.Pair;

import java.util.List;

import contract.GameView;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a soldier's info and the comparison records (clan, friends, top friends) for the game tab:
 * one's own (users/soldierinfo, users/soldierrecord) or a searched player's (users/searchsoldier,
 * users/soldierrecord2). Rings without a record show "no records".
 */
public final class GamePresenter {
    private final GameView view;
    private final PointBlankApiModel api;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GamePresenter(GameView view, PointBlankApiModel api) {
        this.view = view;
        this.api = api;
    }

    public void loadMyGameData(String token, String uid) {
        load(api.getSoldierInfo(token, uid).map(GamePresenter::dataOf), api.getSoldierStatistics(token, uid));
    }

    public void loadSearchedUserGameData(String token, String myUid, String searchUid, String nickname) {
        // A nickname search can return several soldiers. The one whose usn, as text, equals
        // searchUid is used; for example, usn 1234 matches "1234". If none matches, an error is
        // thrown and reaches the zip's error handler.
        Single<SoldierInfoData> info = api.searchSoldierByNickname(nickname, token, myUid)
                .map(response -> {
                    List<SoldierInfoData> soldiers = dataOf(response);
                    for (SoldierInfoData soldier : soldiers) {
                        if (String.valueOf(soldier.getUsn()).equals(searchUid)) return soldier;
                    }
                    throw new IllegalStateException("No soldier " + searchUid);
                });
        load(info, api.getSoldierStatisticsByFriendUid(token, myUid, searchUid));
    }

    private void load(Single<SoldierInfoData> info, Single<PointBlankApiModel.Response<SoldierStatisticsData>> statistics) {
        // zip emits the pair only when both calls succeed; the first error goes to the error
        // lambda. The requests run on the io scheduler and the view is updated on the main thread.
        disposables.add(Single.zip(info, statistics.map(GamePresenter::dataOf), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> show(loaded.first, loaded.second), error -> {
                    view.hideLoading(true);
                    view.showError();
                }));
    }

    private void show(SoldierInfoData soldier, SoldierStatisticsData records) {
        // Resetting first clears a previously shown soldier's rings before the new values are set.
        view.resetWinProgress();
        view.resetKdProgress();
        view.resetSkullProgress();
        view.setSoldierInfo(soldier);
        view.showKillDeathStats(soldier);
        view.showRecord(soldier);
        view.showMyStatistics(soldier);
        view.setMyWinProgress(soldier);
        view.setMyKdProgress(soldier);
        view.setMySkullProgress(soldier);
        SoldierStatisticsData.SoldierStatistics clan = records.getClanMemberRecord();
        // A null clan record leaves the clan rings in their reset state; the same holds for
        // friends and top friends below.
        if (clan != null) {
            view.setMyClanWinProgress(clan.getWinRatio());
            view.setMyClanKdProgress(clan.getKdRatio());
            view.setMyClanSkullProgress(clan.getHeadshotRatio());
            view.showClanStatistics(clan);
        }
        SoldierStatisticsData.SoldierStatistics friends = records.getFriendRecord();
        if (friends != null) {
            view.setFriendsWinProgress(friends.getWinRatio());
            view.setFriendsKdProgress(friends.getKdRatio());
            view.setFriendsSkullProgress(friends.getHeadshotRatio());
            view.showFriendsStatistics(friends);
        }
        SoldierStatisticsData.SoldierStatistics top = records.getFriendTop30Record();
        if (top != null) {
            view.setTopFriendsWinProgress(top.getWinRatio());
            view.setTopFriendsKdProgress(top.getKdRatio());
            view.setTopFriendsSkullProgress(top.getHeadshotRatio());
            view.showTopFriendsStatistics(top);
        }
        // Loading is hidden and the animations start only after every ring value is set.
        view.hideLoading(true);
        view.showContent();
        view.startWinProgressAnimations();
    }

    private static <T> T dataOf(PointBlankApiModel.Response<T> response) {
        // Throwing inside map sends the server's message down the error path as an
        // IllegalStateException.
        if (response.getCode() != 200 || response.getData() == null) {
            throw new IllegalStateException(response.getMessage());
        }
        return response.getData();
    }

    /**
     * Clears pending requests so their results no longer reach the view.
     */
    public void destroy() {
        disposables.clear();
    }
}
