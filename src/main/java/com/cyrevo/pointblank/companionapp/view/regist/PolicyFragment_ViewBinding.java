/*
 * Connects PolicyFragment's bound fields and click handlers to the inflated layout, and later
 * disconnects them. ButterKnife.bind in PolicyFragment.onCreateView finds this class by the
 * fragment's class name plus "_ViewBinding", so the two names must stay in step. The constructor
 * looks up each view, assigns the fragment's fields, and attaches one debouncing listener per
 * clickable view. The returned Unbinder ends up in the fragment's unbinder field, and its unbind
 * undoes all of this once; a second call throws.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.Utils;

public class PolicyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, where null doubles as the "already unbound"
   * guard.
   */
  public PolicyFragment target;

  /**
   * Each of these view fields keeps a clickable view so that unbind can still detach its listener
   * after the fragment's own fields have been nulled.
   */
  public View viewAgreeButton;

  public View viewDisagreeButton;

  public View viewAgreePolicyText;

  public View viewCheckBoxContainer;

  public View viewPrivacyMore;

  public View viewTermsOfServiceMore;

  @UiThread
  public PolicyFragment_ViewBinding(final PolicyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from the layout, and
    // castView throws when the view has a different class; the quoted description names the field
    // in that error.
    target.rootContainer = Utils.castView(Utils.findRequiredView(source, R.id.relativeLayout_policyFragment_rootContainer, "field 'rootContainer'"), R.id.relativeLayout_policyFragment_rootContainer, "field 'rootContainer'", RelativeLayout.class);
    target.checkBoxAgree = Utils.castView(Utils.findRequiredView(source, R.id.checkBox_policyFragment_agreePolicy, "field 'checkBoxAgree'"), R.id.checkBox_policyFragment_agreePolicy, "field 'checkBoxAgree'", CheckBox.class);
    target.textViewPrivacyPolicyContent = Utils.castView(Utils.findRequiredView(source, R.id.textView_policyFragment_privacyPolicy, "field 'textViewPrivacyPolicyContent'"), R.id.textView_policyFragment_privacyPolicy, "field 'textViewPrivacyPolicyContent'", TextView.class);
    target.textViewTermsOfServiceContent = Utils.castView(Utils.findRequiredView(source, R.id.textView_policyFragment_termsOfService, "field 'textViewTermsOfServiceContent'"), R.id.textView_policyFragment_termsOfService, "field 'textViewTermsOfServiceContent'", TextView.class);
    // The agree button is the only view that is both a bound field and a click target, so one
    // lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.button_policyFragment_agree, "field 'button_policyFragment_agree' and method 'onClickAgreeButton'");
    target.button_policyFragment_agree = Utils.castView(view, R.id.button_policyFragment_agree, "field 'button_policyFragment_agree'", Button.class);
    viewAgreeButton = view;
    view.setOnClickListener(new AgreeButtonListener(target));
    view = Utils.findRequiredView(source,R.id.button_policyFragment_disagree, "method 'onClickDisagreeButton'");
    viewDisagreeButton = view;
    view.setOnClickListener(new DisagreeButtonListener(target));
    view = Utils.findRequiredView(source,R.id.textView_policyFragment_agreePolicy, "method 'onClickAgreeToPolicyTextView'");
    viewAgreePolicyText = view;
    view.setOnClickListener(new AgreePolicyTextListener(target));
    view = Utils.findRequiredView(source,R.id.linearLayout_policyFragment_checkBoxContainer, "method 'onClickCheckBoxContainer'");
    viewCheckBoxContainer = view;
    view.setOnClickListener(new CheckBoxContainerListener(target));
    // The two "more" icons get listeners only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source,R.id.imageView_privacyPolicy_privacyMore, "method 'onClickPrivacyMore'");
    viewPrivacyMore = view;
    view.setOnClickListener(new PrivacyMoreListener(target));
    view = Utils.findRequiredView(source,R.id.imageView_privacyPolicy_termsOfServiceMore, "method 'onClickTermsOfMore'");
    viewTermsOfServiceMore = view;
    view.setOnClickListener(new TermsOfMoreListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    PolicyFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference listener views that are
    // already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Cleared before anything else, so a repeated call hits the guard above even if later steps
    // fail.
    this.target = null;

    // Dropping the fragment's references to the view hierarchy lets those views be collected after
    // the fragment's view is destroyed.
    target.rootContainer = null;
    target.checkBoxAgree = null;
    target.textViewPrivacyPolicyContent = null;
    target.textViewTermsOfServiceContent = null;
    target.button_policyFragment_agree = null;

    // Detaching each listener removes the view's reference to a listener that holds the fragment.
    viewAgreeButton.setOnClickListener(null);
    viewAgreeButton = null;
    viewDisagreeButton.setOnClickListener(null);
    viewDisagreeButton = null;
    viewAgreePolicyText.setOnClickListener(null);
    viewAgreePolicyText = null;
    viewCheckBoxContainer.setOnClickListener(null);
    viewCheckBoxContainer = null;
    viewPrivacyMore.setOnClickListener(null);
    viewPrivacyMore = null;
    viewTermsOfServiceMore.setOnClickListener(null);
    viewTermsOfServiceMore = null;
  }
}
