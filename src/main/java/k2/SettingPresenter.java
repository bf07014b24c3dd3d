package k2;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.view.option.SettingFragment;

import f2.SettingView;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import observer.DeviceTokenObserver;

/**
 * The settings screen's presenter: its requests, and the push token sent when push is turned on.
 */
public final class SettingPresenter {
    public final SettingView view;
    public final PointBlankApiModel api;
    public final Scheduler subscribeScheduler = Schedulers.io();
    public final Scheduler observeScheduler = AndroidSchedulers.mainThread();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SettingPresenter(SettingView view, PointBlankApiModel api) {
        this.view = view;
        this.api = api;
    }

    public void dispose() {
        disposables.clear();
    }

    // Registers this device's token for the user, as the messaging service does on a new token.
    public void updatePushToken(String token) {
        SettingFragment fragment = (SettingFragment) view;
        api.setDeviceToken(fragment.countryCode.appId, token, "1", fragment.serviceUid)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(new DeviceTokenObserver());
    }
}
