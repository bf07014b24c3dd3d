/*
 * Passes each change to the password field to RegistrationFragment.onEditorTextChanged from
 * onTextChanged; beforeTextChanged and afterTextChanged are left empty, so nothing runs before or
 * after the edit is applied.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditTextPasswordWatcher implements TextWatcher {
public final RegistrationFragment fragment;

public EditTextPasswordWatcher(RegistrationFragment fragment) {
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
