/* Stand-in for Firebase Analytics (Google's cloud services): records the collection switch, data resets and the current screen. */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public boolean collectionEnabled = true;
    public int dataResets;
    public String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Only counts calls, whereas Firebase Analytics clears stored data and resets the app instance
     * ID.
     */
    public void resetAnalyticsData() {
        dataResets++;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
