package base;

import android.view.MenuItem;

import java.util.TimerTask;

/** Enables a tab again once its switch is done; the menu is changed on the main thread. */
public final class NavigationResetTask extends TimerTask {
    private final BaseActivity2 activity;
    private final int id;

    public NavigationResetTask(BaseActivity2 activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            MenuItem item = activity.activityBinding().getBottomNavigation().getMenu().findItem(id);
            if (item != null) item.setEnabled(true);
        });
    }
}
