/*
 * Chains the registration after the duplicate-e-mail check. A passed check sends the carried
 * request, and a registered account replaces the form with the thank-you fragment. Every failure
 * goes through fail, which gets the form ready for another try.
 */
package presenter;

import androidx.fragment.app.Fragment;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.view.regist.ThankYouFragment;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * After the e-mail check passes, sends the registration it carries; a registered account moves on
 * to the thank-you screen.
 */
public final class EmailDuplicationObserver extends DisposableSingleObserver<PointBlankApiModel.Response<Object>> {
    private final RegistrationPresenter presenter;
    private final RegistrationPresenter.RegistrationRequest request;

    public EmailDuplicationObserver(RegistrationPresenter presenter, RegistrationPresenter.RegistrationRequest request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onSuccess(PointBlankApiModel.Response<Object> response) {
        // Any code other than 200 is shown as a duplicated e-mail, whatever the server's reason.
        if (response.getCode() != 200) {
            fail(R.string.register_message_emailDuplicated);
            return;
        }
        // The registration is added to the presenter's subscriptions, so clearing them cancels it
        // as well. The e-mail opt-in goes as "1" or "0".
        presenter.subscriptions.add(presenter.api.requestAccountRegist(request.email, request.hostAddress,
                        request.emailReceive ? "1" : "0", request.id, request.password)
                .subscribeOn(presenter.subscribeScheduler)
                .observeOn(presenter.observeScheduler)
                .subscribe(registered -> {
                    // A reply that is not 200 at this step shows the general registration failure,
                    // not the duplicate message.
                    if (registered.getCode() != 200) {
                        fail(R.string.register_message_failed);
                        return;
                    }
                    // Loading is hidden before the fragment swap, because the form's view is
                    // replaced next.
                    presenter.view.setLoadingVisible(false);
                    ((Fragment) presenter.view).requireFragmentManager().beginTransaction()
                            .replace(R.id.frameLayout_registrationActivity_container, new ThankYouFragment())
                            .commit();
                }, error -> fail(R.string.login_network_error)));
    }

    @Override
    public void onError(Throwable e) {
        fail(R.string.login_network_error);
    }

    /**
     * Hides loading and turns the register button back on, so the user can correct the form and
     * submit again.
     */
    private void fail(int message) {
        presenter.view.setLoadingVisible(false);
        presenter.view.setRegisterNowEnabled(true);
        presenter.view.showMessage(message);
    }
}
