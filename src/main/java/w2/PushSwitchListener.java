package w2;

import android.widget.CompoundButton;

import com.cyrevo.pointblank.companionapp.view.option.SettingFragment;

/**
 * Stores a push switch where the messaging service reads it: kind 0 is the master switch, 1 to 5
 * news/events, 1:1 chat, clan messages, GM notices and login notices.
 */
public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private static final String[] KEYS = {
            "KEY_IS_ALLOW_PUSH_MESSAGE_ver3",
            "KEY_IS_ALLOW_PUSH_NEWS_EVENT",
            "KEY_IS_ALLOW_PUSH_CHAT1V1_MESSAGES",
            "KEY_IS_ALLOW_PUSH_CLAN_MESSAGES",
            "KEY_IS_ALLOW_PUSH_GM_NOTICE",
            "KEY_IS_ALLOW_PUSH_LOGIN_NOTICE",
    };

    private final SettingFragment fragment;
    private final int kind;

    public PushSwitchListener(SettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.preferences.edit().putBoolean(KEYS[kind], isChecked).apply();
        if (kind == 0) fragment.pushAllowed = isChecked;
    }
}
