/*
 * Shows the privacy policy and terms of service as scrollable text, and lets the user continue to
 * registration only after ticking an agree checkbox. ButterKnife binds the views and routes clicks
 * through the listener classes beside it. After binding, onCreateView builds the PolicyPresenter,
 * whose view field the agree, disagree and toggle handlers read back as a PolicyFragment. Agreeing
 * with the box ticked replaces this screen with RegistrationFragment. Disagreeing finishes the
 * host activity, and the two "more" icons open the full texts in an external viewer.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.cyrevo.PointBlank.CompanionApp.R;

import contract.NewsListAdapter;

import java.util.Objects;

import base.BaseFragment;

import presenter.PolicyPresenter;

public class PolicyFragment extends BaseFragment implements NewsListAdapter {
    /**
     * Assigned in onCreateView; the agree, disagree and toggle handlers dereference it, so it is
     * null until the view has been created.
     */
    public PolicyPresenter presenter;
    @BindView(R.id.relativeLayout_policyFragment_rootContainer) RelativeLayout rootContainer;
    @BindView(R.id.checkBox_policyFragment_agreePolicy) CheckBox checkBoxAgree;
    @BindView(R.id.textView_policyFragment_privacyPolicy) TextView textViewPrivacyPolicyContent;
    @BindView(R.id.textView_policyFragment_termsOfService) TextView textViewTermsOfServiceContent;
    @BindView(R.id.button_policyFragment_agree) Button button_policyFragment_agree;


    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_policy, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Each long text block scrolls inside its own bounds instead of stretching the layout, so
        // both documents fit on one screen.
        textViewPrivacyPolicyContent.setMovementMethod(new ScrollingMovementMethod());
        textViewTermsOfServiceContent.setMovementMethod(new ScrollingMovementMethod());
        // Built after ButterKnife.bind so the bound views exist before any handler can reach them
        // through the presenter.
        presenter = new PolicyPresenter(this, apiClient);
        return rootView;
    }

    @OnClick(R.id.button_policyFragment_agree)
    public void onClickAgreeButton() {
        // The handlers act on presenter.view cast to PolicyFragment, so the presenter must hold
        // this fragment type as its view or the cast throws ClassCastException.
        PolicyFragment view = (PolicyFragment) presenter.view;
        if (view.isAgreed()) {
            // Move on to the registration form once the policy is accepted
            FragmentActivity activity = Objects.requireNonNull(view.getActivity());
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The four animations are, in order, enter and exit for this transaction and popEnter
            // and popExit for when the back stack is popped.
            transaction.setCustomAnimations(R.anim.enter_anim_fragment, R.anim.exit_anim_fragment,
                    R.anim.enter_pop_anim_fragment, R.anim.exit_pop_anim_fragment);
            // Adding to the back stack means the back key returns to this policy screen instead of
            // leaving the activity.
            transaction.addToBackStack(null);
            transaction.replace(R.id.frameLayout_registrationActivity_container, new RegistrationFragment());
            transaction.commit();
        } else {
            view.showPleaseAgreeMessage();
        }
    }

    @OnClick(R.id.button_policyFragment_disagree)
    public void onClickDisagreeButton() {
        // Finishing the whole host activity abandons registration entirely rather than just
        // popping this fragment.
        Activity activity = Objects.requireNonNull(((PolicyFragment) presenter.view).getActivity());
        activity.finish();
    }

    /**
     * Tapping the label toggles the box exactly as the container handler below does, so either
     * target changes the agreement state.
     */
    @OnClick(R.id.textView_policyFragment_agreePolicy)
    public void onClickAgreeToPolicyTextView() {
        ((PolicyFragment) presenter.view).toggleAgreeCheckBox();
    }

    @OnClick(R.id.linearLayout_policyFragment_checkBoxContainer)
    public void onClickCheckBoxContainer() {
        ((PolicyFragment) presenter.view).toggleAgreeCheckBox();
    }


    public final void toggleAgreeCheckBox() {
        checkBoxAgree.toggle();
    }

    public final boolean isAgreed() {
        return checkBoxAgree.isChecked();
    }

    /**
     * Anchored to the bound root container, so it can only be called while the view is bound.
     */
    public final void showPleaseAgreeMessage(){
        Snackbar.make(rootContainer, R.string.policy_pleaseAgreeToPolicy, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Sends an ACTION_VIEW intent for a fixed web address; startActivity throws
     * ActivityNotFoundException if no installed app handles it.
     */
    @OnClick(R.id.imageView_privacyPolicy_privacyMore) public void onClickPrivacyMore() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.game-portal.example/eula/privacy"));
        startActivity(intent);
    }

    @OnClick(R.id.imageView_privacyPolicy_termsOfServiceMore) public void onClickTermsOfMore() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.game-portal.example/eula/terms"));
        startActivity(intent);
    }

}
