/*
 * Stand-in for the Facebook SDK's login button (a sign-in service). A tap logs in with the Facebook
 * account signed in on the device (AccessToken.getCurrentAccessToken) and reports the result to the
 * registered callback; with none signed in the login is cancelled.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Log in with Facebook");
        setOnClickListener(v -> {
            if (callback == null) return;
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null) callback.onCancel();
            else callback.onSuccess(new LoginResult(token));
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
