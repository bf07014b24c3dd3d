package base;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import logging.FailureLogger;

/** Logs a tab tap on the server (common/insertButtonClickLog); a failure is only logged here. */
public final class TabTracker {
    private final PointBlankApiModel api;

    public TabTracker(PointBlankApiModel api) {
        this.api = api;
    }

    public void logTabSelection(String uid, String token, String btnIdx) {
        api.requestButtonClickLog(uid, token, btnIdx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> { }, error -> FailureLogger.log(error, "Tab click log failed: ", "TabTracker"));
    }
}
