/* Stand-in for Firebase Performance (Google's cloud services): records the collection switch. */
package com.google.firebase.perf;

import com.google.firebase.FirebaseApp;

public final class FirebasePerformance {
    private static FirebasePerformance instance;

    public boolean collectionEnabled = true;

    private FirebasePerformance() {
    }

    public static synchronized FirebasePerformance getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebasePerformance();
        return instance;
    }

    /**
     * Kept in memory only, whereas Firebase Performance persists this across launches.
     */
    public void setPerformanceCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
