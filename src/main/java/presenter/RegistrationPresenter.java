package presenter;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import contract.RegistrationView;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The registration form's presenter: the ID rule, the register button's look, and the requests in
 * flight.
 */
public final class RegistrationPresenter {
    public final PointBlankApiModel api;
    public final RegistrationView view;
    public final Scheduler subscribeScheduler = Schedulers.io();
    public final Scheduler observeScheduler = AndroidSchedulers.mainThread();
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public RegistrationPresenter(PointBlankApiModel api, RegistrationView view) {
        this.api = api;
        this.view = view;
    }

    // An ID is 4 to 16 letters or digits.
    public static boolean isValidId(String id) {
        return id.matches("^[a-zA-Z0-9]{4,16}$");
    }

    // The register button stands out once the ID and both passwords are filled in.
    public void onInputChanged() {
        view.setRegisterButtonStyle(!view.getIdText().isEmpty() && !view.getPasswordText().isEmpty()
                && !view.getPasswordConfirmText().isEmpty());
    }

    public static final class RegistrationRequest {
        public final String id;
        public final String password;
        public final String email;
        public final String hostAddress;
        public final boolean emailReceive;

        public RegistrationRequest(String id, String password, String email, String hostAddress, boolean emailReceive) {
            this.id = id;
            this.password = password;
            this.email = email;
            this.hostAddress = hostAddress;
            this.emailReceive = emailReceive;
        }
    }
}
