package util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up shared by every activity.
 */
public final class ActivityHelper {

    // The content shrinks above the soft keyboard, so input fields at the bottom stay visible.
    public static void setupWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
