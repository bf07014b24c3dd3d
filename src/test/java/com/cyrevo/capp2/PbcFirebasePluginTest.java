/*
 * Checks the PbcFirebase plugin through GodotHost: its status after set-up, and what
 * setCollectionEnabled stores and triggers. The counters on the Firebase objects are read before
 * the calls, so the assertions compare differences rather than absolute values.
 */
package com.cyrevo.capp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PbcFirebasePluginTest {
    @Rule
    public final GodotHost host = new GodotHost();

    @Test
    public void statusOfTheInitializedApp() throws Exception {
        assertEquals("initialized", host.call("PbcFirebase", "firebaseStatus"));
    }

    @Test
    public void collectionSwitchStoresTheChoiceAndResetsDataOnlyWhenTurnedOff() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(host.app);
        int resets = analytics.dataResets;
        int deletions = FirebaseCrashlytics.getInstance().unsentReportDeletions;

        // The call returns true, and the choice lands in the pbc_telemetry preferences under
        // last_enabled.
        assertEquals(true, host.call("PbcFirebase", "setCollectionEnabled", "true"));
        assertTrue(host.app.getSharedPreferences("pbc_telemetry", Context.MODE_PRIVATE).getBoolean("last_enabled", false));
        // Switching on leaves analytics data untouched; only switching off resets it.
        assertEquals(resets, analytics.dataResets);
        // First switch-on: earlier unsent reports are dropped.
        assertEquals(deletions + 1, FirebaseCrashlytics.getInstance().unsentReportDeletions);

        // Switching off stores false, adds exactly one analytics data reset, and disables
        // collection in Analytics, Crashlytics and Performance.
        assertEquals(true, host.call("PbcFirebase", "setCollectionEnabled", "false"));
        assertFalse(host.app.getSharedPreferences("pbc_telemetry", Context.MODE_PRIVATE).getBoolean("last_enabled", true));
        assertEquals(resets + 1, analytics.dataResets);
        assertFalse(analytics.collectionEnabled);
        assertFalse(FirebaseCrashlytics.getInstance().collectionEnabled);
        assertFalse(FirebasePerformance.getInstance().collectionEnabled);
    }
}
