/* Stand-in for Firebase Crashlytics (Google's cloud services): records the collection switch and deleted reports. */
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public boolean collectionEnabled = true;
    public int unsentReportDeletions;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    /**
     * Only counts calls, whereas Crashlytics deletes the reports cached on the device.
     */
    public void deleteUnsentReports() {
        unsentReportDeletions++;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
