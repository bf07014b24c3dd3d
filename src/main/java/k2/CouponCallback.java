/*
 * Puts the coupon code from a 200 response with data on the settings button; any other code,
 * missing data or a thrown error calls onCouponReceiveFailed instead.
 */
package k2;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.data.CouponData;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Shows the received coupon code on the button, or resets the button when it could not be had.
 */
public final class CouponCallback extends DisposableSingleObserver<PointBlankApiModel.Response<CouponData>> {
    private final SettingPresenter presenter;

    public CouponCallback(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PointBlankApiModel.Response<CouponData> response) {
        // Both checks are needed: a 200 with null data would fail at getCouponCode.
        if (response.getCode() == 200 && response.getData() != null) {
            presenter.view.setCouponButtonText(response.getData().getCouponCode());
        } else {
            presenter.view.onCouponReceiveFailed();
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onCouponReceiveFailed();
    }
}
