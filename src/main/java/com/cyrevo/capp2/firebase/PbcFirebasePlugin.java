/*
 * Godot plugin that lets the engine turn Firebase Analytics, Crashlytics and Performance
 * collection on or off and ask whether Firebase is initialized. Both exposed calls get an
 * application context through resolveContext and need an initialized Firebase app before they
 * touch the SDKs. setCollectionEnabled reads the last successfully applied value from private
 * SharedPreferences as the previous state. That value decides whether analytics data is reset and
 * whether unsent crash reports are deleted, and it is rewritten only when all three switches
 * succeed.
 */
package com.cyrevo.capp2.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.UsedByGodot;

import logging.FailureLogger;

public final class PbcFirebasePlugin extends GodotPlugin {

    private static final String TAG = "PbcFirebase";
    private static final String PLUGIN_NAME = "PbcFirebase";
    /**
     * Preference file and key holding the last collection value that every switch accepted; an
     * absent key reads as false.
     */
    private static final String PREFS_NAME = "pbc_telemetry";
    private static final String KEY_LAST_ENABLED = "last_enabled";

    /**
     * Strings returned to Godot by firebaseStatus: context missing or lookup threw, no Firebase
     * app, or at least one app present.
     */
    private static final String STATUS_INITIALIZED = "initialized";
    private static final String STATUS_NOT_CONFIGURED = "not_configured";
    private static final String STATUS_UNAVAILABLE = "unavailable";

    public PbcFirebasePlugin(final Godot godot) {
        super(godot);
    }

    @Override
    public String getPluginName() {
        return "PbcFirebase";
    }

    /**
     * Toggles runtime collection on Analytics, Crashlytics and Performance.
     *
     * Returns false if any switch failed; the stored value is only updated when every
     * switch succeeded.
     */
    @UsedByGodot
    public final boolean setCollectionEnabled(final boolean enabled) {
        // Declared outside the try so the switch steps below can use the values read inside it.
        final Context context;
        final boolean previous;
        try {
            context = resolveContext();
            if (context == null) {
                return false;
            }
            // Without an initialized Firebase app no SDK switch is attempted and the call reports
            // failure.
            if (FirebaseApp.getApps(context).isEmpty()) {
                return false;
            }
            // On a first run this is false, so enabling (true, previous false) skips the analytics
            // reset but still deletes unsent Crashlytics reports.
            previous = prefs(context).getBoolean(KEY_LAST_ENABLED, false);
        } catch (final Throwable throwable) {
            // Nothing has been switched yet, so this path is safe to fail whole.
            FailureLogger.log(throwable, "setCollectionEnabled failed before SDK switches: ", TAG);
            return false;
        }

        // Each switch runs even when an earlier one failed, so one broken SDK does not leave the
        // others unchanged; failed names only feed the warning.
        final List<String> failed = new ArrayList<String>();
        if (!switchAnalytics(context, enabled, previous)) {
            failed.add("analytics");
        }
        if (!switchCrashlytics(enabled, previous)) {
            failed.add("crashlytics");
        }
        if (!switchPerformance(enabled)) {
            failed.add("performance");
        }

        // The stored value stays old on partial failure. Example: previous true, disable,
        // Crashlytics throws; a retry still sees previous true, so analytics data is reset again.
        if (!failed.isEmpty()) {
            Log.w(TAG, "collection enabled=" + enabled + " partially failed: "
                    + String.join(",", failed));
            return false;
        }

        // A failed write is only logged and true is still returned, because the SDK switches
        // already took effect.
        try {
            prefs(context).edit().putBoolean(KEY_LAST_ENABLED, enabled).apply();
        } catch (final Throwable throwable) {
            FailureLogger.log(throwable, "last collection value not recorded: ", TAG);
        }

        Log.i(TAG, "collection enabled=" + enabled + " (was " + previous + ")");
        return true;
    }

    /**
     * Reports success only if getInstance, the optional reset and the switch all complete without
     * throwing; the reset happens only on an on-to-off change.
     */
    private boolean switchAnalytics(
            final Context context,
            final boolean enabled,
            final boolean previous
    ) {
        try {
            final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            if (previous && !enabled) {
                // Switching off after it was on: the collected data is reset before the switch.
                analytics.resetAnalyticsData();
            }
            analytics.setAnalyticsCollectionEnabled(enabled);
            return true;
        } catch (final Throwable throwable) {
            FailureLogger.log(throwable, "analytics switch failed: ", TAG);
            return false;
        }
    }

    /**
     * Example: enabled true with previous false deletes reports queued while collection was off;
     * enabled true with previous true keeps them.
     */
    private boolean switchCrashlytics(final boolean enabled, final boolean previous) {
        try {
            final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            if (!enabled || !previous) {
                // Unsent reports are kept only when collection was on and stays on.
                crashlytics.deleteUnsentReports();
            }
            crashlytics.setCrashlyticsCollectionEnabled(enabled);
            return true;
        } catch (final Throwable throwable) {
            FailureLogger.log(throwable, "crashlytics switch failed: ", TAG);
            return false;
        }
    }

    /**
     * Unlike the other two switches, this one does not depend on the previous value.
     */
    private boolean switchPerformance(final boolean enabled) {
        try {
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(enabled);
            return true;
        } catch (final Throwable throwable) {
            FailureLogger.log(throwable, "performance switch failed: ", TAG);
            return false;
        }
    }

    /**
     * Reports whether a Firebase app has been initialized.
     */
    @UsedByGodot
    public final String firebaseStatus() {
        // Any throwable from context lookup or getApps is logged and mapped to unavailable rather
        // than reaching Godot.
        try {
            final Context context = resolveContext();
            if (context == null) {
                return STATUS_UNAVAILABLE;
            }
            return FirebaseApp.getApps(context).isEmpty() ? STATUS_NOT_CONFIGURED : STATUS_INITIALIZED;
        } catch (final Throwable throwable) {
            FailureLogger.log(throwable, "firebaseStatus failed: ", TAG);
            return STATUS_UNAVAILABLE;
        }
    }

    /**
     * Tries the activity's application context first, then the plugin context's application
     * context, then the plugin context itself, which may be null; callers treat null as
     * unavailable.
     */
    private Context resolveContext() {
        final Context activity = this.getActivity();
        final Context activityContext = activity == null ? null : activity.getApplicationContext();
        if (activityContext != null) {
            return activityContext;
        }
        final Context pluginContext = this.getContext();
        final Context pluginAppContext = pluginContext == null ? null : pluginContext.getApplicationContext();
        return pluginAppContext == null ? this.getContext() : pluginAppContext;
    }

    /**
     * Every read and write goes through this one private-mode file, so the stored value is shared
     * by all calls.
     */
    private SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
