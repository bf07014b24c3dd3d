package k4;

import android.webkit.WebSettings;

/**
 * WebView settings that exist from Android 5 on.
 */
public final class WebSettingsHelper {
    private WebSettingsHelper() {
    }

    // Article pages from the https portal may embed images of the plain-http CDN.
    public static void applyLollipopSettings(WebSettings settings) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
