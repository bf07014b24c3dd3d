/*
 * Reports the duplicate-ID check on the registration view. Code 200 means the ID is free and
 * passes without a message. Any other code fails it with the duplicated-ID message, and a request
 * error fails it with the network message.
 */
package presenter;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Shows the result of the duplicate-ID check: a free ID passes, a taken one fails.
 */
public final class IdDuplicationObserver extends DisposableSingleObserver<PointBlankApiModel.Response<Object>> {
    private final RegistrationPresenter presenter;

    public IdDuplicationObserver(RegistrationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PointBlankApiModel.Response<Object> response) {
        boolean free = response.getCode() == 200;
        // A message of 0 means that no message is shown.
        finish(free, free ? 0 : R.string.registrationFragment_idDuplicated);
    }

    @Override
    public void onError(Throwable e) {
        finish(false, R.string.login_network_error);
    }

    private void finish(boolean passed, int message) {
        presenter.view.setLoadingVisible(false);
        presenter.view.setIdentificationResult(passed);
        // The check button is turned back on in every outcome, so the ID can be checked again.
        presenter.view.setIdentificationEnabled(true);
        if (message != 0) presenter.view.showMessage(message);
    }
}
