/*
 * Settings screen that shows the account profile, push notification switches and, in Indonesia
 * only, a coupon code button. Each switch's initial state comes from private shared preferences,
 * and each switch gets a PushSwitchListener with its own index. onResume fetches the profile and
 * resends a coupon request that was still pending. onPause disposes the presenter's requests and,
 * if the main push setting changed while it is on, sends a fresh Firebase token. Profile and
 * coupon results come back through the SettingView methods below.
 */
package com.cyrevo.pointblank.companionapp.view.option;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.CountryCode;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;

import f2.SettingView;

import k2.AccountProfileCallback;
import k2.CouponCallback;
import k2.SettingPresenter;

import base.BaseFragment;

import io.reactivex.Single;

import w2.PushSwitchListener;

public class SettingFragment extends BaseFragment implements SettingView {

    public static final int DEFAULT_FLAG = 0;

    /**
     * All views are bound in onCreateView and are null before that call.
     */
    @BindView(R.id.switch_settingFragment_pushMessage) Switch pushMessageSwitchButton;
    @BindView(R.id.textView_settingFragment_id) TextView textViewId;
    @BindView(R.id.textView_settingFragment_nickName) TextView textViewNickName;
    @BindView(R.id.textView_settingFragment_email) TextView textViewEmail;
    @BindView(R.id.button_settingFragment_receiveCode) Button buttonCoupon;
    @BindView(R.id.textView_settingFragment_couponCaption) TextView couponCaption;

    @BindView(R.id.switch_settingFragment_newsEvent) Switch newsEventPushSwitch;
    @BindView(R.id.switch_settingFragment_1v1chat) Switch chatMessagesPushSwitch;
    @BindView(R.id.switch_settingFragment_clanMessages) Switch clanMessagesPushSwitch;
    @BindView(R.id.switch_settingFragment_gmNotice) Switch gmNoticeMessagesPushSwitch;
    @BindView(R.id.switch_settingFragment_loginNotice) Switch loginNoticeSwitch;
    @BindView(R.id.relativeLayout_settingFragment_friendMessageSwitchContainer) RelativeLayout friendChatSwitchContainer;

    public SettingPresenter presenter;
    public SharedPreferences preferences;

    /**
     * initialPushAllowed is captured once per view creation, so onPause can tell whether
     * pushAllowed has since changed.
     */
    public boolean initialPushAllowed = true;
    public boolean pushAllowed = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingPresenter(this, apiClient);
        // Preferences are opened in onCreate because onCreateView and onViewCreated read the
        // switch states from them.
        preferences = getActivity().getSharedPreferences("PREFERENCES_NAME_SETTING", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);

        // A missing key defaults to true, so push starts enabled on first run.
        pushAllowed = preferences.getBoolean("KEY_IS_ALLOW_PUSH_MESSAGE_ver3", true);
        initialPushAllowed = pushAllowed;
        pushMessageSwitchButton.setChecked(pushAllowed);
        // The listener is attached after setChecked so restoring the saved state does not itself
        // fire a change. Index 0 marks the main push switch; the other switches use 1 to 5.
        pushMessageSwitchButton.setOnCheckedChangeListener(new PushSwitchListener(this, 0));

        // Coupons are only offered in Indonesia
        PointBlankApplication app = (PointBlankApplication)getActivity().getApplication();
        // Outside Indonesia the caption and button are removed from the layout. The button is also
        // disabled, so it cannot be clicked.
        if (app.countryCode != CountryCode.INDONESIA) {
            couponCaption.setVisibility(View.GONE);
            buttonCoupon.setEnabled(false);
            buttonCoupon.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar title is set on every resume, since another screen may have changed it in
        // between.
        setupActionBar((AppCompatActivity) getActivity(), this, getString(R.string.setting_actionbar_title));

        // The profile is fetched on every resume. The callback goes into presenter.disposables, so
        // onPause's dispose cancels it.
        Single single = presenter.api.getAccountProfile(token, serviceUid, profileKey)
                .subscribeOn(presenter.subscribeScheduler)
                .observeOn(presenter.observeScheduler);
        AccountProfileCallback callback = new AccountProfileCallback(presenter);
        single.subscribe(callback);
        presenter.disposables.add(callback);
        // A coupon request that onPause cancelled is sent again.
        if (getString(R.string.setting_coupon_loading).contentEquals(buttonCoupon.getText())) {
            // The button text still reads "loading" only if no success or failure arrived before
            // onPause disposed the request. Re-clicking sends it again.
            onClickReceiveCouponButton();
        }
    }

    @Override
    public void onPause() {
        // Cancels the outstanding profile and coupon requests first; onResume sends both again.
        presenter.dispose();
        // Example: the stored value was false and the main switch is now on, so pushAllowed
        // differs. The token is then fetched asynchronously and sent through
        // presenter.updatePushToken. Turning push off sends nothing here.
        if (pushAllowed != initialPushAllowed) {
            if (pushMessageSwitchButton.isChecked()) {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(
                        pushToken -> presenter.updatePushToken(pushToken));
            }
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each per-category key also defaults to true when absent.
        boolean newsEventPush = preferences.getBoolean("KEY_IS_ALLOW_PUSH_NEWS_EVENT", true);
        boolean chatMessagePush = preferences.getBoolean("KEY_IS_ALLOW_PUSH_CHAT1V1_MESSAGES", true);
        boolean clanMessagePush = preferences.getBoolean("KEY_IS_ALLOW_PUSH_CLAN_MESSAGES", true);
        boolean gmNoticePush = preferences.getBoolean("KEY_IS_ALLOW_PUSH_GM_NOTICE", true);
        boolean loginNoticePush = preferences.getBoolean("KEY_IS_ALLOW_PUSH_LOGIN_NOTICE", true);

        newsEventPushSwitch.setChecked(newsEventPush);
        chatMessagesPushSwitch.setChecked(chatMessagePush);
        clanMessagesPushSwitch.setChecked(clanMessagePush);
        gmNoticeMessagesPushSwitch.setChecked(gmNoticePush);
        loginNoticeSwitch.setChecked(loginNoticePush);

        // The index passed to each PushSwitchListener identifies which category switch fired, and
        // must stay distinct from the main switch's 0.
        newsEventPushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, 1));
        chatMessagesPushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, 2));
        clanMessagesPushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, 3));
        gmNoticeMessagesPushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, 4));
        loginNoticeSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, 5));
    }

    //region Network Logic

    @Override
    public void setId(String userId) {
        // A null or empty value leaves the current text, for example the "-" set by clearProfile,
        // in place.
        if (userId != null && !userId.isEmpty()) {
            textViewId.setText(userId);
        }
    }

    @Override
    public void setNickName(String nickName) {
        if (nickName != null && !nickName.isEmpty()) {
            textViewNickName.setText(nickName);
        }
    }

    @Override
    public void setEmail(String email) {
        if (email != null && !email.isEmpty()) {
            textViewEmail.setText(email);
        }
    }

    @Override
    public void setCouponButtonText(String text) {
        buttonCoupon.setText(text);
    }

    @Override
    public void clearProfile() {
        // "-" marks each profile field as unknown until new values arrive.
        textViewNickName.setText("-");
        textViewId.setText("-");
        textViewEmail.setText("-");
    }

    public void showCouponLoading() {
        // Disabling the button stops a second request while one is pending. The loading text is
        // also what onResume checks to resend a cancelled request.
        buttonCoupon.setEnabled(false);
        buttonCoupon.setText(R.string.setting_coupon_loading);
    }

    @Override
    public void onCouponReceiveFailed() {
        // On failure the original label returns and the button is enabled again, so the user can
        // retry.
        buttonCoupon.setText(R.string.setting_coupon_receive);
        buttonCoupon.setEnabled(true);
        Toast.makeText(getContext(), R.string.setting_coupon_pleaseRetry, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.button_settingFragment_receiveCode)
    public void onClickReceiveCouponButton() {
        ((SettingFragment) presenter.view).showCouponLoading();
        Single single = presenter.api.getCouponCode(token, serviceUid)
                .subscribeOn(presenter.subscribeScheduler)
                .observeOn(presenter.observeScheduler);
        CouponCallback callback = new CouponCallback(presenter);
        single.subscribe(callback);
        // Adding the callback lets presenter.dispose in onPause cancel a pending coupon request.
        presenter.disposables.add(callback);
    }

    //endregion

}
