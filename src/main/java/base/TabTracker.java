package base;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.view.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import logging.FailureLogger;

/**
 * Logs a tab tap on the server (common/insertButtonClickLog); a failure is only logged here. An answer
 * that refuses the session ends it on the host (onSessionExpired).
 */
public final class TabTracker {
    /** The answer's code for a session that the server does not know. */
    static final int SESSION_REFUSED = 403;
    private final PointBlankApiModel api;
    private final BaseActivity host;

    public TabTracker(PointBlankApiModel api, BaseActivity host) {
        this.api = api;
        this.host = host;
    }

    public void logTabSelection(String uid, String token, String btnIdx) {
        api.requestButtonClickLog(uid, token, btnIdx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == SESSION_REFUSED) host.onSessionExpired();
                }, error -> FailureLogger.log(error, "Tab click log failed: ", "TabTracker"));
    }
}
