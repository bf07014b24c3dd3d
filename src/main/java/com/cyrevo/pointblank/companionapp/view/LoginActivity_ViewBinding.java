/*
 * Binds the login screen's views into a LoginActivity and wires up its click handlers, then undoes
 * both on teardown. The constructor looks up each view by id in the given root, casts it to the
 * field's type and stores it on the activity. For the five clickable views it also attaches a
 * debouncing listener that forwards to one activity method, and it keeps that view here. unbind
 * reverses this: it drops the activity reference, nulls the bound fields and detaches the five
 * listeners, so it is meant to run once, after the constructor.
 */
package com.cyrevo.pointblank.companionapp.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.cyrevo.PointBlank.CompanionApp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  /**
   * These five views are kept only so that unbind can detach their listeners. The privacy and
   * terms captions are held here alone and are never stored on the activity.
   */
  public View loginButtonView;

  public View rememberTextView;

  public View forgotTextView;

  public View privacyNoticeView;

  public View termsOfServiceView;

  /**
   * Every lookup is required: Butterknife's findRequiredView throws when the id is absent from
   * source, and castView throws when the view is not of the expected class. The quoted field or
   * method text names the failing binding in the error message.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same looked-up instance is cast into the activity
    // field and also remembered for unbinding.
    View view;
    target.mainContainer = Utils.castView(Utils.findRequiredView(source, R.id.relativeLayout_login_mainContainer, "field 'mainContainer'"), R.id.relativeLayout_login_mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.editTextID = Utils.castView(Utils.findRequiredView(source, R.id.editText_login_id, "field 'editTextID'"), R.id.editText_login_id, "field 'editTextID'", EditText.class);
    target.editTextPassword = Utils.castView(Utils.findRequiredView(source, R.id.editText_login_pw, "field 'editTextPassword'"), R.id.editText_login_pw, "field 'editTextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_login_login, "field 'buttonLogin' and method 'onClickLoginButton'");
    target.buttonLogin = Utils.castView(view, R.id.button_login_login, "field 'buttonLogin'", Button.class);
    loginButtonView = view;
    // The debouncing listener drops a second tap that arrives before it re-enables itself, so a
    // quick double tap calls onClickLoginButton once.
    view.setOnClickListener(new LoginButtonListener(target));
    target.checkBoxRememberIDPW = Utils.castView(Utils.findRequiredView(source, R.id.checkBox_login_remember, "field 'checkBoxRememberIDPW'"), R.id.checkBox_login_remember, "field 'checkBoxRememberIDPW'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.textView_login_remember, "field 'textViewRememberIDPW' and method 'onClickRememberTextView'");
    target.textViewRememberIDPW = Utils.castView(view, R.id.textView_login_remember, "field 'textViewRememberIDPW'", TextView.class);
    rememberTextView = view;
    view.setOnClickListener(new RememberTextListener(target));
    view = Utils.findRequiredView(source, R.id.textView_login_forgot, "field 'textViewForgotIDPW' and method 'onClickForgotButton'");
    target.textViewForgotIDPW = Utils.castView(view, R.id.textView_login_forgot, "field 'textViewForgotIDPW'", TextView.class);
    forgotTextView = view;
    view.setOnClickListener(new ForgotTextListener(target));
    target.progressBarLoading = Utils.castView(Utils.findRequiredView(source, R.id.progressBar_login_loading, "field 'progressBarLoading'"), R.id.progressBar_login_loading, "field 'progressBarLoading'", ProgressBar.class);
    target.imageViewIdClear = Utils.castView(Utils.findRequiredView(source, R.id.imageView_login_idClear, "field 'imageViewIdClear'"), R.id.imageView_login_idClear, "field 'imageViewIdClear'", ImageView.class);
    target.imageViewPwClear = Utils.castView(Utils.findRequiredView(source, R.id.imageView_login_pwClear, "field 'imageViewPwClear'"), R.id.imageView_login_pwClear, "field 'imageViewPwClear'", ImageView.class);
    target.textViewCyrevoRights = Utils.castView(Utils.findRequiredView(source, R.id.textView_login_cyrevoRights, "field 'textViewCyrevoRights'"), R.id.textView_login_cyrevoRights, "field 'textViewCyrevoRights'", TextView.class);
    target.loginButtonFacebook = Utils.castView(Utils.findRequiredView(source, R.id.loginButton_login_facebookLogin, "field 'loginButtonFacebook'"), R.id.loginButton_login_facebookLogin, "field 'loginButtonFacebook'", LoginButton.class);
    target.facebookContainer = Utils.castView(Utils.findRequiredView(source, R.id.relativeLayout_login_facebookContainer, "field 'facebookContainer'"), R.id.relativeLayout_login_facebookContainer, "field 'facebookContainer'", RelativeLayout.class);
    // These two captions have a click handler but no activity field, so they are only looked up,
    // not cast.
    view = Utils.findRequiredView(source, R.id.textView_loginActivity_captionPrivacyNotice, "method 'onClickPrivacyMore'");
    privacyNoticeView = view;
    view.setOnClickListener(new PrivacyTextListener(target));
    view = Utils.findRequiredView(source, R.id.textView_loginActivity_captionTermsOfService, "method 'onClickTermsOfMore'");
    termsOfServiceView = view;
    view.setOnClickListener(new TermsTextListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    LoginActivity target = this.target;
    // The target is read before it is cleared, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.editTextID = null;
    target.editTextPassword = null;
    target.buttonLogin = null;
    target.checkBoxRememberIDPW = null;
    target.textViewRememberIDPW = null;
    target.textViewForgotIDPW = null;
    target.progressBarLoading = null;
    target.imageViewIdClear = null;
    target.imageViewPwClear = null;
    target.textViewCyrevoRights = null;
    target.loginButtonFacebook = null;
    target.facebookContainer = null;

    // Each listener holds the activity, so it is removed to keep these views from keeping the
    // activity reachable.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    rememberTextView.setOnClickListener(null);
    rememberTextView = null;
    forgotTextView.setOnClickListener(null);
    forgotTextView = null;
    privacyNoticeView.setOnClickListener(null);
    privacyNoticeView = null;
    termsOfServiceView.setOnClickListener(null);
    termsOfServiceView = null;
  }
}
