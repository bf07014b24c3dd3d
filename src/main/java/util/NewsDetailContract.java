package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.cyrevo.PointBlank.CompanionApp.R;

/**
 * Helpers shared by the app's screens.
 */
public final class NewsDetailContract {
    private NewsDetailContract() {
    }

    // Opens the link in the browser.
    public static void openUrl(Fragment fragment, String url) {
        fragment.startActivity(createLinkIntent(url));
    }

    // A path of the news portal (the setting portal_base_url) as a full address.
    public static String portalUrl(Context context, String path) {
        return context.getString(R.string.portal_base_url) + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static Intent createLinkIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
