package listener;

import android.app.Activity;
import android.view.View;

/**
 * The close control of a chat screen's action bar: it finishes the screen. The number tells the
 * screens apart and changes nothing.
 */
public final class ActionBarCloseListener implements View.OnClickListener {
    private final Activity activity;

    public ActionBarCloseListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
