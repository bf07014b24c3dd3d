package listener;

import android.view.View;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.forum.FAQForumFragment;
import com.cyrevo.pointblank.companionapp.view.main.MainFragment;
import com.cyrevo.pointblank.companionapp.view.option.SettingFragment;

/**
 * A click handler whose kind says what it does: 16 opens the FAQ search field, 20 (the home
 * screen's coupon button) opens the settings, where the coupon code is received.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 16) FAQForumFragment.expandSearchView((FAQForumFragment) target);
        if (kind == 20) {
            ((MainFragment) target).requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_anim_fragment, R.anim.exit_anim_fragment,
                            R.anim.enter_pop_anim_fragment, R.anim.exit_pop_anim_fragment)
                    .addToBackStack(null)
                    .replace(MainFragment.fragmentContainerId, new SettingFragment())
                    .commit();
        }
    }
}
