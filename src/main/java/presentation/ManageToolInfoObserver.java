/*
 * Sets the coupon button's visibility from the app-setting reply, using the presenter's view. The
 * button shows only when the reply has code 200 and its enable flag is 1.
 */
package presentation;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.data.ConfigInfoData;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Shows the coupon button when the app setting for it is enabled.
 */
public final class ManageToolInfoObserver extends DisposableSingleObserver<PointBlankApiModel.Response<ConfigInfoData>> {
    private final MainPresenter presenter;

    public ManageToolInfoObserver(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PointBlankApiModel.Response<ConfigInfoData> response) {
        // Any other code, or an enable value other than 1 (such as 0 or 2), hides the button.
        presenter.view.setCouponVisible(response.getCode() == 200 && response.getData().isEnable() == 1);
    }

    @Override
    public void onError(Throwable e) {
        // A failed request also hides the button, so it never stays visible from an earlier state.
        presenter.view.setCouponVisible(false);
    }
}
