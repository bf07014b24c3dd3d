/*
 * Connects RegistrationFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the matching fragment field, and attaches a text watcher to each of
 * the four input fields and a click listener to the two buttons and the e-mail-receive text.
 * unbind reverses this: it clears the fragment's view fields and detaches every watcher and
 * listener. It is meant to run once after construction, and a second call throws.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.Utils;

public class RegistrationFragment_ViewBinding implements Unbinder {
/**
 * Fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
 * detected.
 */
public RegistrationFragment target;

/**
 * Each view and watcher pair keeps the exact instances that were attached, because
 * removeTextChangedListener removes only the listener object it is given.
 */
public View editTextIdView;
public EditTextIdWatcher editTextIdWatcher;
public View editTextPasswordView;
public EditTextPasswordWatcher editTextPasswordWatcher;
public View editTextPasswordConfirmView;
public EditTextPasswordConfirmWatcher editTextPasswordConfirmWatcher;
public View editTextEmailView;
public EditTextEmailWatcher editTextEmailWatcher;
/**
 * Views that received click listeners are kept so unbind can clear them with
 * setOnClickListener(null); the listener objects themselves need not be kept.
 */
public View buttonIdentificationView;
public View buttonRegisterNowView;
public View textViewEmailReceiveView;

/**
 * Runs on the UI thread. findRequiredView throws IllegalStateException if an id is missing from
 * source, and castView throws if the view is not of the expected class. The quoted description
 * names the field, and the method where there is one, for those messages.
 */
@UiThread
public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // The progress bar, root container and check box only fill fragment fields, so no view
    // reference is kept for them.
    view = Utils.findRequiredView(source, R.id.progressBar_registrationFragment_loading, "field 'loadingProgressBar'");
    target.loadingProgressBar = Utils.castView(view, R.id.progressBar_registrationFragment_loading, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout_registrationFragment_rootContainer, "field 'rootContainer'");
    target.rootContainer = Utils.castView(view, R.id.relativeLayout_registrationFragment_rootContainer, "field 'rootContainer'", RelativeLayout.class);
    // Each of the four input fields gets its own watcher instance, but every instance calls the
    // same onEditorTextChanged on the fragment.
    view = Utils.findRequiredView(source, R.id.editText_registrationFragment_id, "field 'editTextID' and method 'onEditorTextChanged'");
    target.editTextID = Utils.castView(view, R.id.editText_registrationFragment_id, "field 'editTextID'", EditText.class);
    // Kept for unbind, which needs this view to detach the watcher.
    editTextIdView = view;
    editTextIdWatcher = new EditTextIdWatcher(target);
    ((TextView) view).addTextChangedListener(editTextIdWatcher);
    view = Utils.findRequiredView(source, R.id.editText_registrationFragment_password, "field 'editTextPassword' and method 'onEditorTextChanged'");
    target.editTextPassword = Utils.castView(view, R.id.editText_registrationFragment_password, "field 'editTextPassword'", EditText.class);
    editTextPasswordView = view;
    editTextPasswordWatcher = new EditTextPasswordWatcher(target);
    ((TextView) view).addTextChangedListener(editTextPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.editText_registrationFragment_passwordConfirm, "field 'editTextPasswordConfirm' and method 'onEditorTextChanged'");
    target.editTextPasswordConfirm = Utils.castView(view, R.id.editText_registrationFragment_passwordConfirm, "field 'editTextPasswordConfirm'", EditText.class);
    editTextPasswordConfirmView = view;
    editTextPasswordConfirmWatcher = new EditTextPasswordConfirmWatcher(target);
    ((TextView) view).addTextChangedListener(editTextPasswordConfirmWatcher);
    view = Utils.findRequiredView(source, R.id.editText_registrationFragment_email, "field 'editTextEmail' and method 'onEditorTextChanged'");
    target.editTextEmail = Utils.castView(view, R.id.editText_registrationFragment_email, "field 'editTextEmail'", EditText.class);
    editTextEmailView = view;
    editTextEmailWatcher = new EditTextEmailWatcher(target);
    ((TextView) view).addTextChangedListener(editTextEmailWatcher);
    // The identification and register-now buttons each get a debouncing listener that calls the
    // matching click method on the fragment.
    view = Utils.findRequiredView(source, R.id.button_registrationFragment_identification, "field 'buttonIdentification' and method 'onClickIdentificationButton'");
    target.buttonIdentification = Utils.castView(view, R.id.button_registrationFragment_identification, "field 'buttonIdentification'", Button.class);
    buttonIdentificationView = view;
    view.setOnClickListener(new IdentificationClickListener(target));
    view = Utils.findRequiredView(source, R.id.button_registrationFragment_registerNow, "field 'buttonRegisterNow' and method 'onClickRegisterNowButton'");
    target.buttonRegisterNow = Utils.castView(view, R.id.button_registrationFragment_registerNow, "field 'buttonRegisterNow'", Button.class);
    buttonRegisterNowView = view;
    view.setOnClickListener(new RegisterNowClickListener(target));
    // The check box is bound without a listener; only the e-mail-receive text view next in the
    // sequence takes clicks.
    view = Utils.findRequiredView(source, R.id.checkBox_registrationFragment_emailReceive, "field 'checkBoxEmailReceive'");
    target.checkBoxEmailReceive = Utils.castView(view, R.id.checkBox_registrationFragment_emailReceive, "field 'checkBoxEmailReceive'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.textView_registrationFragment_emailReceive, "field 'textViewEmailReceive' and method 'onClickEmailReceiveAgreeTextview'");
    target.textViewEmailReceive = Utils.castView(view, R.id.textView_registrationFragment_emailReceive, "field 'textViewEmailReceive'", TextView.class);
    textViewEmailReceiveView = view;
    view.setOnClickListener(new EmailReceiveClickListener(target));
}

/**
 * Detaches everything the constructor set up. The target is read and cleared before any other
 * work, so a repeated call fails at once with IllegalStateException instead of touching the views
 * a second time.
 */
@Override
@CallSuper
public final void unbind() {
    RegistrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so the fragment no longer holds references to views of a
    // layout that has been unbound.
    target.loadingProgressBar = null;
    target.rootContainer = null;
    target.editTextID = null;
    target.editTextPassword = null;
    target.editTextPasswordConfirm = null;
    target.editTextEmail = null;
    target.buttonIdentification = null;
    target.buttonRegisterNow = null;
    target.checkBoxEmailReceive = null;
    target.textViewEmailReceive = null;

    ((TextView) editTextIdView).removeTextChangedListener(editTextIdWatcher);
    // Each watcher is removed from its own view first, and only then are the watcher and view
    // references dropped; nulling them first would leave nothing to remove the watcher from.
    editTextIdWatcher = null;
    editTextIdView = null;
    ((TextView) editTextPasswordView).removeTextChangedListener(editTextPasswordWatcher);
    editTextPasswordWatcher = null;
    editTextPasswordView = null;
    ((TextView) editTextPasswordConfirmView).removeTextChangedListener(editTextPasswordConfirmWatcher);
    editTextPasswordConfirmWatcher = null;
    editTextPasswordConfirmView = null;
    ((TextView) editTextEmailView).removeTextChangedListener(editTextEmailWatcher);
    editTextEmailWatcher = null;
    editTextEmailView = null;
    // Click listeners are detached by setting a null listener, and then each view reference is
    // dropped.
    buttonIdentificationView.setOnClickListener(null);
    buttonIdentificationView = null;
    buttonRegisterNowView.setOnClickListener(null);
    buttonRegisterNowView = null;
    textViewEmailReceiveView.setOnClickListener(null);
    textViewEmailReceiveView = null;
}
}
