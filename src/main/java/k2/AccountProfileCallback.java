/*
 * Fills the settings screen's account fields from the first profile in the response, or clears
 * them when the request fails, the code is not 200 or the list is null or empty.
 */
package k2;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.data.AccountProfileData;

import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Shows the account profile, or dashes when it cannot be had.
 */
public final class AccountProfileCallback extends DisposableSingleObserver<PointBlankApiModel.Response<List<AccountProfileData>>> {
    private final SettingPresenter presenter;

    public AccountProfileCallback(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PointBlankApiModel.Response<List<AccountProfileData>> response) {
        // Checked in this order, so get(0) below is reached only with at least one profile.
        if (response.getCode() != 200 || response.getData() == null || response.getData().isEmpty()) {
            presenter.view.clearProfile();
            return;
        }
        AccountProfileData profile = response.getData().get(0);
        presenter.view.setId(profile.getId());
        presenter.view.setNickName(profile.getNick());
        presenter.view.setEmail(profile.getEmail());
    }

    @Override
    public void onError(Throwable e) {
        // A thrown error clears the fields just as a bad response does.
        presenter.view.clearProfile();
    }
}
