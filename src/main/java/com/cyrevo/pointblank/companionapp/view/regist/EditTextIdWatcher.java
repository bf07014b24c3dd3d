/*
 * Calls RegistrationFragment.onEditorTextChanged on every change to the ID field. The password,
 * confirmation and e-mail watchers call the same handler, so an edit to any of the four fields
 * ends in one shared method.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditTextIdWatcher implements TextWatcher {
public final RegistrationFragment fragment;

public EditTextIdWatcher(RegistrationFragment fragment) {
    this.fragment = fragment;
}

@Override
public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
}

@Override
public final void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.onEditorTextChanged();
}

@Override
public final void afterTextChanged(Editable s) {
}
}
