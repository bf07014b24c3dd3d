/*
 * Connects SettingFragment's view fields (profile texts, coupon button and caption, push switches
 * and the friend chat container) to an inflated root view, and clears them on unbind. Each field
 * is found by id and cast to its declared type; a missing id or a wrong class throws during
 * construction. The coupon button gets a ReceiveCouponClickListener. unbind nulls every field,
 * detaches that listener, and throws if it is called a second time.
 */
package com.cyrevo.pointblank.companionapp.view.option;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.Utils;

public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment target;

  public View receiveCodeButtonView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails fast when fragment_setting lacks the id or holds a view of a different
    // class. The quoted strings only name the field in that error.
    target.pushMessageSwitchButton = Utils.castView(Utils.findRequiredView(source, R.id.switch_settingFragment_pushMessage, "field 'pushMessageSwitchButton'"), R.id.switch_settingFragment_pushMessage, "field 'pushMessageSwitchButton'", Switch.class);
    target.textViewId = Utils.castView(Utils.findRequiredView(source, R.id.textView_settingFragment_id, "field 'textViewId'"), R.id.textView_settingFragment_id, "field 'textViewId'", TextView.class);
    target.textViewNickName = Utils.castView(Utils.findRequiredView(source, R.id.textView_settingFragment_nickName, "field 'textViewNickName'"), R.id.textView_settingFragment_nickName, "field 'textViewNickName'", TextView.class);
    target.textViewEmail = Utils.castView(Utils.findRequiredView(source, R.id.textView_settingFragment_email, "field 'textViewEmail'"), R.id.textView_settingFragment_email, "field 'textViewEmail'", TextView.class);
    // A single lookup serves both the buttonCoupon field and the click handler, so its message
    // names both.
    view = Utils.findRequiredView(source, R.id.button_settingFragment_receiveCode, "field 'buttonCoupon' and method 'onClickReceiveCouponButton'");
    target.buttonCoupon = Utils.castView(view, R.id.button_settingFragment_receiveCode, "field 'buttonCoupon'", Button.class);
    // The button view is also kept here, so unbind can remove the listener even after the
    // fragment's field is nulled.
    receiveCodeButtonView = view;
    // Clicks go through ReceiveCouponClickListener, which debounces them and then calls
    // onClickReceiveCouponButton.
    view.setOnClickListener(new ReceiveCouponClickListener(target));
    target.couponCaption = Utils.castView(Utils.findRequiredView(source, R.id.textView_settingFragment_couponCaption, "field 'couponCaption'"), R.id.textView_settingFragment_couponCaption, "field 'couponCaption'", TextView.class);
    target.newsEventPushSwitch = Utils.castView(Utils.findRequiredView(source, R.id.switch_settingFragment_newsEvent, "field 'newsEventPushSwitch'"), R.id.switch_settingFragment_newsEvent, "field 'newsEventPushSwitch'", Switch.class);
    target.chatMessagesPushSwitch = Utils.castView(Utils.findRequiredView(source, R.id.switch_settingFragment_1v1chat, "field 'chatMessagesPushSwitch'"), R.id.switch_settingFragment_1v1chat, "field 'chatMessagesPushSwitch'", Switch.class);
    target.clanMessagesPushSwitch = Utils.castView(Utils.findRequiredView(source, R.id.switch_settingFragment_clanMessages, "field 'clanMessagesPushSwitch'"), R.id.switch_settingFragment_clanMessages, "field 'clanMessagesPushSwitch'", Switch.class);
    target.gmNoticeMessagesPushSwitch = Utils.castView(Utils.findRequiredView(source, R.id.switch_settingFragment_gmNotice, "field 'gmNoticeMessagesPushSwitch'"), R.id.switch_settingFragment_gmNotice, "field 'gmNoticeMessagesPushSwitch'", Switch.class);
    target.loginNoticeSwitch = Utils.castView(Utils.findRequiredView(source, R.id.switch_settingFragment_loginNotice, "field 'loginNoticeSwitch'"), R.id.switch_settingFragment_loginNotice, "field 'loginNoticeSwitch'", Switch.class);
    // This container is bound like the other fields and is cleared again in unbind.
    target.friendChatSwitchContainer = Utils.castView(Utils.findRequiredView(source, R.id.relativeLayout_settingFragment_friendMessageSwitchContainer, "field 'friendChatSwitchContainer'"), R.id.relativeLayout_settingFragment_friendMessageSwitchContainer, "field 'friendChatSwitchContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment holds no views after
    // unbinding.
    target.pushMessageSwitchButton = null;
    target.textViewId = null;
    target.textViewNickName = null;
    target.textViewEmail = null;
    target.buttonCoupon = null;
    target.couponCaption = null;
    target.newsEventPushSwitch = null;
    target.chatMessagesPushSwitch = null;
    target.clanMessagesPushSwitch = null;
    target.gmNoticeMessagesPushSwitch = null;
    target.loginNoticeSwitch = null;
    target.friendChatSwitchContainer = null;

    // Detaching the listener releases the ReceiveCouponClickListener's reference to the fragment.
    receiveCodeButtonView.setOnClickListener(null);
    receiveCodeButtonView = null;
  }
}
