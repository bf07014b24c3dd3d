/*
 * Attaches a debounced click listener to the go-to-main button that calls
 * ThankYouFragment.onClickGoToMainButton, and removes it in unbind. No fragment fields are filled,
 * because only a method is bound.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.Utils;

public class ThankYouFragment_ViewBinding implements Unbinder {
public ThankYouFragment target;

public View goToMainButtonView;

@UiThread
public ThankYouFragment_ViewBinding(final ThankYouFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_thankYouFragment_goToMain, "method 'onClickGoToMainButton'");
    goToMainButtonView = view;
    view.setOnClickListener(new GoToMainClickListener(target));
}

@Override
@CallSuper
public final void unbind() {
    ThankYouFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    goToMainButtonView.setOnClickListener(null);
    goToMainButtonView = null;
}
}
