/*
 * Collects an ID, a password and its confirmation, an email and an email opt-in, then registers in
 * two stages that both go through the RegistrationPresenter's API. The identification button
 * checks the ID's format and asks the server whether the ID is taken. In this class,
 * setIdentificationResult is the only writer of identificationChecked, and the register button
 * refuses to proceed unless that flag is true. The register button validates every field in a
 * fixed order, looks up the device's local IP address, and then starts an email duplication check.
 * That check carries a RegistrationRequest built from all the fields. Both buttons disable
 * themselves while working and re-enable only on local validation failures.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import io.reactivex.Single;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import util.NewsDetailContract;

import contract.RegistrationView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import presenter.EmailDuplicationObserver;
import presenter.IdDuplicationObserver;
import presenter.RegistrationPresenter;

import base.BaseFragment;

public class RegistrationFragment extends BaseFragment implements RegistrationView {

    /**
     * Built in onCreateView; the click and text-change handlers dereference it, so it must exist
     * before the user can interact.
     */
    public RegistrationPresenter presenter;
    @BindView(R.id.relativeLayout_registrationFragment_rootContainer) RelativeLayout rootContainer;
    @BindView(R.id.editText_registrationFragment_id) EditText editTextID;
    @BindView(R.id.editText_registrationFragment_password) EditText editTextPassword;
    @BindView(R.id.editText_registrationFragment_passwordConfirm) EditText editTextPasswordConfirm;
    @BindView(R.id.checkBox_registrationFragment_emailReceive) CheckBox checkBoxEmailReceive;
    @BindView(R.id.textView_registrationFragment_emailReceive) TextView textViewEmailReceive;
    @BindView(R.id.button_registrationFragment_identification) Button buttonIdentification;
    @BindView(R.id.button_registrationFragment_registerNow) Button buttonRegisterNow;
    @BindView(R.id.progressBar_registrationFragment_loading) ProgressBar loadingProgressBar;
    @BindView(R.id.editText_registrationFragment_email) EditText editTextEmail;
    /**
     * Starts false and changes only through setIdentificationResult; onClickRegisterNowButton will
     * not submit while it is false.
     */
    public boolean identificationChecked = false;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Created after binding so the presenter never sees unbound view fields.
        presenter = new RegistrationPresenter(apiClient, this);
        return rootView;
    }

    @OnClick(R.id.button_registrationFragment_identification)
    public void onClickIdentificationButton() {
        RegistrationPresenter presenter = this.presenter;
        RegistrationFragment view = (RegistrationFragment) presenter.view;
        // The button is disabled first so repeated taps cannot send duplicate checks; only the
        // local-failure paths below turn it back on.
        view.setIdentificationEnabled(false);
        String id = view.getIdText();
        // An empty ID gets its own message before the word and format checks run.
        if (id.isEmpty()) {
            view.hideKeyboard();
            view.showMessage(R.string.register_message_pleaseEnterId);
        } else if (id.contains("fuck") || id.contains("acmegames") || id.contains("acmegame")) {
            view.hideKeyboard();
            view.showMessage(R.string.registrationFragment_idInvalidWord);
        } else {
            // Only an ID that passes isValidId reaches the network check; any other ID falls
            // through to the ID/password rule message.
            if (RegistrationPresenter.isValidId(id)) {
                view.setLoadingVisible(true);
                // The lookup runs on subscribeScheduler and delivers its result on
                // observeScheduler, so the observer's callbacks land on whatever thread the
                // presenter chose.
                Single request = presenter.api.checkIDduplication(id).subscribeOn(presenter.subscribeScheduler).observeOn(presenter.observeScheduler);
                IdDuplicationObserver observer = new IdDuplicationObserver(presenter);
                request.subscribe(observer);
                // Kept in presenter.subscriptions together with the presenter's other pending
                // requests.
                presenter.subscriptions.add(observer);
                // Returning here skips the reset lines below, so the button stays disabled and the
                // progress bar stays visible; this method never restores them for the network
                // path.
                return;
            }
            view.hideKeyboard();
            view.showMessage(R.string.register_message_idPasswordRule);
        }
        // Every local failure clears identificationChecked through setIdentificationResult(false),
        // so an earlier successful check no longer counts.
        view.focusId();
        view.setIdentificationResult(false);
        view.setIdentificationEnabled(true);
    }

    @OnClick(R.id.button_registrationFragment_registerNow)
    public void onClickRegisterNowButton() {
        RegistrationPresenter presenter = this.presenter;
        RegistrationFragment view = (RegistrationFragment) presenter.view;
        // Disabled up front so a second tap cannot start a second submission while this one is
        // being validated or sent.
        view.setRegisterNowEnabled(false);
        view.hideKeyboard();
        String id = view.getIdText();
        String password = view.getPasswordText();
        String passwordConfirm = view.getPasswordConfirmText();
        String email = view.getEmailText();
        // Throws NullPointerException if the fragment has been detached; the activity is needed
        // for the connectivity service.
        Context activity = Objects.requireNonNull(view.getActivity());
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Local IP address of the connected mobile or Wi-Fi network
        String hostAddress = null;
        // The host address is worked out before any field is validated, and the mobile network is
        // tried first; Wi-Fi is consulted only when mobile is not connected.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            try {
                // The labelled break ends both loops at the first non-loopback address in
                // enumeration order, which may come from any interface, not only the mobile one.
                search:
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        if (!address.isLoopbackAddress()) {
                            String candidate = address.getHostAddress();
                            // IPv6 addresses contain ':'; drop the zone index after '%'
                            if (candidate.indexOf(':') >= 0) {
                                // For example, "fe80::1%wlan0" becomes "FE80::1"; IPv4 text
                                // contains no ':' and is kept unchanged.
                                int zoneIndex = candidate.indexOf('%');
                                candidate = zoneIndex < 0 ? candidate.toUpperCase()
                                        : candidate.substring(0, zoneIndex).toUpperCase();
                            }
                            hostAddress = candidate;
                            break search;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while listing interfaces leaves hostAddress null, so the
                // placeholder text below is used instead.
                e.getMessage();
            }
        } else {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                try {
                    // getIpAddress packs the IPv4 address with its first octet in the lowest byte.
                    int ipAddress = ((WifiManager) view.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                            .getConnectionInfo().getIpAddress();
                    hostAddress = String.format(Locale.US, "%d.%d.%d.%d",
                            ipAddress & 0xff, ipAddress >> 8 & 0xff,
                            ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        // When neither network is connected, or lookup failed, this fixed text goes into the
        // RegistrationRequest in place of an address.
        if (hostAddress == null) {
            hostAddress = "no connected internet";
        }

        // Validation runs in a fixed order: ID present, ID format, ID checked, password present,
        // password rule, confirmation present, confirmation equal, email present, email format.
        // Each failure shows one message and focuses the field concerned, then falls through to
        // re-enable the button.
        boolean emailReceive = view.isEmailReceiveChecked();
        if (id.isEmpty()) {
            view.showMessage(R.string.register_message_pleaseEnterId);
            view.focusId();
        } else if (RegistrationPresenter.isValidId(id)) {
            // A well-formed ID still needs a successful duplication check from the identification
            // button before the password is even looked at.
            if (!view.identificationChecked) {
                view.showMessage(R.string.register_message_pleaseDuplicationIDcheck);
                view.focusIdentificationButton();
            } else if (password.isEmpty()) {
                view.showMessage(R.string.register_message_passwordIsEmpty);
                view.focusPassword();
            } else if (password.matches("^[a-zA-Z0-9~`!@#$%^&*()_=+><,.?:;-]{8,16}$")
                    && password.matches("^(?=.*[a-zA-Z]).{8,16}$") && password.matches("^(?=.*[0-9]).{8,16}$")) {
                // Reached only when the password is 8 to 16 characters drawn from letters, digits
                // and the listed symbols, with at least one letter and one digit. For example,
                // "abc12345" passes, "abcdefgh" fails for lack of a digit, and "abc 1234" fails on
                // the space.
                if (passwordConfirm.isEmpty()) {
                    view.showMessage(R.string.register_message_passwordConfirmIsEmpty);
                    view.focusPasswordConfirm();
                } else if (passwordConfirm.equals(password)) {
                    // The confirmation matched the password exactly, since String.equals is
                    // case-sensitive.
                    if (email.isEmpty()) {
                        view.showMessage(R.string.register_message_emailEmpty);
                    } else {
                        // PatternsCompat.EMAIL_ADDRESS must match the whole string; a partial
                        // match does not count.
                        if (PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
                            view.setLoadingVisible(true);
                            // The email duplication check is the last step here; the observer
                            // receives the assembled RegistrationRequest so it can continue with
                            // every field once the check returns.
                            Single<PointBlankApiModel.Response<Object>> emailCheck = presenter.api.checkEmailDuplication(email);
                            RegistrationPresenter.RegistrationRequest registrationRequest =
                                    new RegistrationPresenter.RegistrationRequest(id, password, email, hostAddress, emailReceive);
                            Single request = emailCheck.subscribeOn(presenter.subscribeScheduler).observeOn(presenter.observeScheduler);
                            EmailDuplicationObserver observer = new EmailDuplicationObserver(presenter, registrationRequest);
                            request.subscribe(observer);
                            presenter.subscriptions.add(observer);
                            // As in the ID check, returning leaves the register button disabled
                            // and the progress bar visible for the asynchronous path.
                            return;
                        }
                        // An empty email and a malformed email both end at focusEmail below.
                        view.showMessage(R.string.register_message_invalidEmail);
                    }
                    view.focusEmail();
                } else {
                    view.showMessage(R.string.register_message_passwordNotMatch);
                    view.focusPasswordConfirm();
                }
            } else {
                // A password that is present but breaks any of the three patterns lands here.
                view.showMessage(R.string.register_message_idPasswordRule);
                view.focusPassword();
            }
        } else {
            // A non-empty ID that fails isValidId is rejected before identificationChecked is
            // consulted.
            view.showMessage(R.string.register_message_idPasswordRule);
            view.focusId();
        }
        // Reached by every local validation failure, so the user can correct the field and tap
        // again.
        view.setRegisterNowEnabled(true);
    }

    @OnClick(R.id.textView_registrationFragment_emailReceive)
    public void onClickEmailReceiveAgreeTextview() {
        ((RegistrationFragment) presenter.view).toggleEmailReceive();
    }

    /**
     * Fires for the ID and both password fields but not for the email field, so email edits never
     * reach presenter.onInputChanged.
     */
    @OnTextChanged({R.id.editText_registrationFragment_id, R.id.editText_registrationFragment_password, R.id.editText_registrationFragment_passwordConfirm})
    public void onEditorTextChanged() {
        presenter.onInputChanged();
    }

    public final String getEmailText() {
        return editTextEmail.getText().toString();
    }

    public final String getIdText() {
        return editTextID.getText().toString();
    }

    public final String getPasswordText() {
        return editTextPassword.getText().toString();
    }

    public final String getPasswordConfirmText() {
        return editTextPasswordConfirm.getText().toString();
    }

    /**
     * Throws NullPointerException if the fragment is detached; the activity is what
     * NewsDetailContract.hideKeyboard receives.
     */
    public final void hideKeyboard() {
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        NewsDetailContract.hideKeyboard(activity);
    }

    public final boolean isEmailReceiveChecked() {
        return checkBoxEmailReceive.isChecked();
    }

    /**
     * True gives the filled blue background with white text; false gives the transparent
     * background with blue text.
     */
    public final void setRegisterButtonStyle(boolean isStyled) {
        Resources resources = getResources();
        if (isStyled) {
            buttonRegisterNow.setBackground(resources.getDrawable(R.drawable.btn_round_blue));
            buttonRegisterNow.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
        } else {
            buttonRegisterNow.setBackground(resources.getDrawable(R.drawable.btn_round_transparent));
            buttonRegisterNow.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.pointBlankBlueText));
        }
    }

    public final void focusEmail() {
        editTextEmail.requestFocus();
    }

    public final void focusId() {
        editTextID.requestFocus();
    }

    public final void focusIdentificationButton() {
        buttonIdentification.requestFocus();
    }

    public final void focusPasswordConfirm() {
        editTextPasswordConfirm.requestFocus();
    }

    public final void focusPassword() {
        editTextPassword.requestFocus();
    }

    public final void setIdentificationEnabled(boolean enabled) {
        buttonIdentification.setEnabled(enabled);
    }

    public final void setRegisterNowEnabled(boolean enabled) {
        buttonRegisterNow.setEnabled(enabled);
    }

    /**
     * Stores the result in identificationChecked and restyles the button to match, with success
     * text on a filled blue background and failure text on a transparent one.
     */
    public final void setIdentificationResult(boolean isSuccess) {
        Resources resources = getResources();
        this.identificationChecked = isSuccess;
        if (isSuccess) {
            buttonIdentification.setText(R.string.registrationFragment_identificationButtonText_successCheck);
            buttonIdentification.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
            buttonIdentification.setBackground(resources.getDrawable(R.drawable.btn_round_blue));
        } else {
            buttonIdentification.setText(R.string.registrationFragment_identificationButtonFailText);
            buttonIdentification.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.pointBlankBlueText));
            buttonIdentification.setBackground(resources.getDrawable(R.drawable.btn_round_transparent));
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden progress bar takes up no layout space.
     */
    public final void setLoadingVisible(boolean visible) {
        loadingProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Anchored to the bound root container, so it is only usable while the view is bound.
     */
    public final void showMessage(int stringResourceId) {
        Snackbar.make(rootContainer, stringResourceId, Snackbar.LENGTH_LONG).show();
    }

    public final void toggleEmailReceive() {
        checkBoxEmailReceive.toggle();
    }

}
