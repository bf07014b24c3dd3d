package listener;

import android.view.View;

import com.cyrevo.pointblank.companionapp.view.forum.FAQForumFragment;

/**
 * A click handler whose kind says what it does: 16 opens the FAQ search field.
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
    }
}
