/*
 * Signs a user in with an ID and password or with a Facebook account, then stores the session and
 * hands over to the tab host for the country. Each way of logging in builds a Single that turns
 * the API response into a Session, which carries either a token or an error message.
 * requestSession runs it on the io scheduler and shows the progress bar meanwhile. Back on the
 * main thread, it either shows the error in a Snackbar or calls openTabHost. openTabHost writes
 * the session to preferences, to the user profile and to intent extras, then finishes this screen.
 * onDestroy disposes any request still pending.
 */
package com.cyrevo.pointblank.companionapp.view;

import com.cyrevo.pointblank.companionapp.view.prime.PrimeIdActivity;
import com.cyrevo.pointblank.companionapp.view.prime.PrimePhActivity;
import com.cyrevo.pointblank.companionapp.view.prime.PrimeThActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs in with ID and password or with Facebook, then opens the tab host of the user's country.
 */
public class LoginActivity extends BaseActivity
{
    /**
     * The API's code for a successful login. Any other code turns the response into an error
     * Session that carries the server's message.
     */
    static final int CODE_SUCCESS = 200;

    RelativeLayout mainContainer;
    EditText editTextID;
    EditText editTextPassword;
    Button buttonLogin;
    CheckBox checkBoxRememberIDPW;
    TextView textViewRememberIDPW;
    TextView textViewForgotIDPW;
    ProgressBar progressBarLoading;
    ImageView imageViewIdClear;
    ImageView imageViewPwClear;
    TextView textViewCyrevoRights;
    LoginButton loginButtonFacebook;
    RelativeLayout facebookContainer;

    private Unbinder unbinder;
    /**
     * Holds every login request so that onDestroy can dispose it. A response that arrives after
     * that is never delivered.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * remember() also reads this, so it must be set in onCreate before any login can complete.
     */
    private SharedPreferences loginPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);

        // A remembered ID and password are filled in, and the box stays checked.
        loginPrefs = getSharedPreferences("PREFERENCES_NAME_LOGIN", MODE_PRIVATE);
        // Only the ID key decides whether anything was remembered. If the ID is present without a
        // password, the password field gets an empty string.
        String rememberedId = loginPrefs.getString("KEY_REMEMBER_ID", null);
        if (rememberedId != null)
        {
            editTextID.setText(rememberedId);
            editTextPassword.setText(loginPrefs.getString("KEY_REMEMBER_PW", ""));
            checkBoxRememberIDPW.setChecked(true);
        }
        // Each call sets the icon's starting visibility from the text that may have just been
        // restored, so these calls must come after the fields are filled.
        wireClearIcon(editTextID, imageViewIdClear);
        wireClearIcon(editTextPassword, imageViewPwClear);

        // Facebook results come back through this callback. A cancel does nothing and an error is
        // shown as its message.
        loginButtonFacebook.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                // Only the Facebook user id goes to the API. A token Session is built only when
                // the code is 200 and a token is present; otherwise the server message becomes the
                // error. Unlike the ID login, nothing is remembered on this path.
                requestSession(apiModel().requestSnsAccountLogin(loginResult.getAccessToken().getUserId())
                        .map(response -> response.getCode() == CODE_SUCCESS && response.getData().getToken() != null
                                ? new Session(response.getData().getToken(), response.getData().getServiceUid(), response.getData().getUid(), null)
                                : new Session(null, null, null, response.getMessage())));
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onError(FacebookException error)
            {
                showMessage(error.getMessage());
            }
        });
    }

    // The icon shows while its field holds text, and a tap empties the field.
    private static void wireClearIcon(EditText field, ImageView icon)
    {
        icon.setVisibility(field.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        icon.setOnClickListener(v -> field.setText(""));
        field.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                icon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private PointBlankApiModel apiModel()
    {
        return ((PointBlankApplication) getApplication()).apiModel;
    }

    public void onClickLoginButton()
    {
        // The ID is trimmed, so an ID made only of spaces counts as empty and " abc " is sent as
        // "abc". The password is sent exactly as typed.
        String id = editTextID.getText().toString().trim();
        String password = editTextPassword.getText().toString();
        if (id.isEmpty())
        {
            showMessage(getString(R.string.login_enter_id));
            return;
        }
        if (password.isEmpty())
        {
            showMessage(getString(R.string.login_enter_password));
            return;
        }
        // Precondition: a country must already be set on the application, because its appId is
        // read here with no null check.
        CountryCode countryCode = ((PointBlankApplication) getApplication()).countryCode;
        requestSession(apiModel().requestAccountLogin(countryCode.appId, id, password)
                .map(response -> {
                    if (response.getCode() != CODE_SUCCESS)
                    {
                        return new Session(null, null, null, response.getMessage());
                    }
                    // Runs only after a success code, so a failed attempt never changes what is
                    // stored. It runs inside map, which puts it on the io thread.
                    remember(id, password);
                    return new Session(response.getData().getToken(), response.getData().getServiceUid(), response.getData().getUid(), null);
                }));
    }

    /**
     * A checked box saves the ID and password as they were sent. An unchecked box removes both
     * keys, so unticking the box and logging in again forgets them. apply() writes in the
     * background.
     */
    private void remember(String id, String password)
    {
        if (checkBoxRememberIDPW.isChecked())
        {
            loginPrefs.edit().putString("KEY_REMEMBER_ID", id).putString("KEY_REMEMBER_PW", password).apply();
        } else {
            loginPrefs.edit().remove("KEY_REMEMBER_ID").remove("KEY_REMEMBER_PW").apply();
        }
    }

    /**
     * Shared by both ways of logging in. The progress bar is hidden on success and on error alike.
     * A Session with a null token counts as a failure and shows its own message. Any thrown error,
     * such as a network failure, shows a fixed network message instead.
     */
    private void requestSession(Single<Session> request)
    {
        progressBarLoading.setVisibility(View.VISIBLE);
        subscriptions.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(session -> {
                    progressBarLoading.setVisibility(View.GONE);
                    if (session.token == null)
                    {
                        showMessage(session.error);
                    } else {
                        openTabHost(session);
                    }
                }, error -> {
                    progressBarLoading.setVisibility(View.GONE);
                    showMessage(getString(R.string.login_network_error));
                }));
    }

    /**
     * Keeps the session where the app reads it: the uid in the account preferences, the token,
     * uid and account id in the user profile and as the extras of the tab host.
     */
    private void openTabHost(Session session)
    {
        // String.valueOf means a null service uid is stored as the text "null". The same holds for
        // the profile fields and extras below.
        getSharedPreferences("ruigeiwerndiobnirko", MODE_PRIVATE).edit()
                .putString("weiokleqiokldvklariwetud", String.valueOf(session.serviceUid)).apply();
        userProfile.token = session.token;
        userProfile.serviceUid = String.valueOf(session.serviceUid);
        userProfile.uid = String.valueOf(session.uid);
        Intent intent = new Intent(this, tabHost(((PointBlankApplication) getApplication()).countryCode));
        intent.putExtra("weirofkgbiervklcmw", session.token);
        intent.putExtra("qproweklvmxkljerw", String.valueOf(session.serviceUid));
        intent.putExtra("qewiorusklxcnvw", String.valueOf(session.uid));
        startActivity(intent);
        // finish() takes the login off the back stack, so pressing back in the tab host does not
        // return here.
        finish();
    }

    /**
     * Philippines and Thailand each have their own host. Every other code, Indonesia included,
     * falls to the Indonesian host.
     */
    private static Class<?> tabHost(CountryCode countryCode)
    {
        switch (countryCode)
        {
            case PHILIPPINES:
                return PrimePhActivity.class;
            case THAILAND:
                return PrimeThActivity.class;
            default:
                return PrimeIdActivity.class;
        }
    }

    /**
     * Every message on this screen goes through a long Snackbar anchored on the main container.
     */
    private void showMessage(String message)
    {
        Snackbar.make(mainContainer, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Lets the label beside the checkbox toggle it as well.
     */
    public void onClickRememberTextView()
    {
        checkBoxRememberIDPW.toggle();
    }

    public void onClickForgotButton()
    {
        startActivity(new Intent(this, FindAccountActivity.class));
    }

    public void onClickPrivacyMore()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.game-portal.example/eula/privacy")));
    }

    public void onClickTermsOfMore()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.game-portal.example/eula/terms")));
    }

    @Override
    protected void onDestroy()
    {
        // clear() disposes the pending requests and leaves the container usable. It runs before
        // unbind, so no late result reaches the views.
        subscriptions.clear();
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * The result of either way of logging in: a token with both uids on success, or a null token
     * with the message to show. requestSession tells the two apart by the token alone.
     */
    private static final class Session
    {
        final String token;
        final Long serviceUid;
        final Long uid;
        final String error;

        Session(String token, Long serviceUid, Long uid, String error)
        {
            this.token = token;
            this.serviceUid = serviceUid;
            this.uid = uid;
            this.error = error;
        }
    }
}
