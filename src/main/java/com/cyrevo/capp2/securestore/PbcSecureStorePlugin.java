/*
 * Gives Godot a string key-value store backed by EncryptedSharedPreferences, plus helpers for the
 * window's FLAG_SECURE, for removing a notification channel and for listing device country codes.
 * Each store method goes through openPrefs, which caches the opened preferences in the prefs
 * field. When creation fails with a key or keyset error that shouldResetFor detects, openPrefs
 * calls resetStorage to delete the preferences file and master key, then retries once. Failures
 * are logged and returned as empty strings or false instead of being thrown. setScreenSecure posts
 * a DispatchRunnable to the UI thread, which calls applyScreenSecure.
 */
package com.cyrevo.capp2.securestore;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.UsedByGodot;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PbcSecureStorePlugin extends GodotPlugin {
    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private static final String BACKEND_ENCRYPTED = "encrypted_shared_prefs";
    private static final String BACKEND_UNAVAILABLE = "unavailable";
    /**
     * isKeysetCorruption searches a lowercased IOException message for these substrings, so each
     * hint must itself be lowercase to ever match.
     */
    private static final List<String> KEYSET_CORRUPTION_HINTS;
    /**
     * createPrefs builds the MasterKey under this alias and resetStorage deletes the keystore
     * entry with the same alias; the two uses must match, or a reset leaves the old key in place.
     */
    private static final String MASTER_KEY_ALIAS;
    /**
     * Limits how many links of a cause chain shouldResetFor inspects, which also ends the walk if
     * a chain loops back on itself.
     */
    private static final int MAX_CAUSE_DEPTH = 8;
    /**
     * deleteNotificationChannel rejects ids that are empty or longer than this many characters
     * before it asks the system.
     */
    private static final int MAX_CHANNEL_ID_LENGTH = 64;
    private static final String PLUGIN_NAME = "PbcSecureStore";
    private static final String PREFS_FILE = "pbc_secure_store";
    private static final String TAG = "PbcSecureStore";
    /**
     * Set only after a successful create; null means not opened yet or just reset, and openPrefs
     * then tries again on the next call.
     */
    private SharedPreferences prefs;

    /**
     * Result of one createPrefs attempt: createPrefs fills prefs on success and cause on failure.
     */
    public static final class CreateOutcome {
        private final Throwable cause;
        private final SharedPreferences prefs;

        public CreateOutcome(SharedPreferences sharedPreferences, Throwable th) {
            this.prefs = sharedPreferences;
            this.cause = th;
        }

        public final Throwable getCause() {
            return this.cause;
        }

        public final SharedPreferences getPrefs() {
            return this.prefs;
        }
    }

    public PbcSecureStorePlugin(Godot godot) {
        super(godot);
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    private SharedPreferences openPrefs() {
        SharedPreferences cached = this.prefs;
        if (cached != null) {
            return cached;
        }
        Context context = resolveContext();
        if (context == null) {
            Log.e(TAG, "no application context yet");
            return null;
        }
        CreateOutcome outcome = createPrefs(context);
        if (outcome.getPrefs() != null) {
            this.prefs = outcome.getPrefs();
            Log.i(TAG, "backend=encrypted_shared_prefs");
            return outcome.getPrefs();
        } else if (!shouldResetFor(outcome.getCause())) {
            Throwable cause = outcome.getCause();
            Log.e(TAG, "backend=unavailable (storage kept; not a key/keyset failure): "
                    + (cause != null ? cause.getClass().getSimpleName() : null));
            return null;
        } else {
            Log.w(TAG, "encrypted store unusable; resetting and retrying once");
            // Wipes the file and the master key so that the retry builds a fresh key and an empty
            // store, losing all saved entries; only one retry is made, so a lasting failure ends
            // as unavailable.
            resetStorage();
            CreateOutcome retryOutcome = createPrefs(context);
            if (retryOutcome.getPrefs() != null) {
                this.prefs = retryOutcome.getPrefs();
                Log.i(TAG, "backend=encrypted_shared_prefs (after reset)");
                return retryOutcome.getPrefs();
            }
            Log.e(TAG, "backend=unavailable");
            return null;
        }
    }

    private CreateOutcome createPrefs(Context context) {
        try {
            // Builds or loads an AES-256-GCM master key in the Android keystore; entry keys are
            // encrypted with AES256_SIV, which is deterministic so lookups by key still work, and
            // values with AES256_GCM.
            MasterKey masterKey = new MasterKey.Builder(context.getApplicationContext(), MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            return new CreateOutcome(EncryptedSharedPreferences.create(context, PREFS_FILE, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM), null);
        } catch (Throwable th) {
            Log.w(TAG, "createPrefs failed: " + th.getClass().getSimpleName() + ": " + th.getMessage());
            // Catching Throwable turns every failure, errors included, into an outcome that
            // openPrefs can classify with shouldResetFor.
            return new CreateOutcome(null, th);
        }
    }

    // Walks the cause chain to decide whether the failure comes from a broken key or keyset.
    private boolean shouldResetFor(Throwable th) {
        Throwable cause = th;
        // Example: an IOException wrapping a GeneralSecurityException returns true at the second
        // link, while an IllegalStateException with no cause returns false after one link.
        for (int i = 0; cause != null && i < MAX_CAUSE_DEPTH; i++) {
            if (cause instanceof GeneralSecurityException) {
                return true;
            }
            if ((cause instanceof IOException) && isKeysetCorruption((IOException) cause)) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private boolean isKeysetCorruption(IOException exception) {
        // Matching on the class-name suffix recognises the protobuf parse exception without
        // importing its class.
        if (exception.getClass().getName().endsWith("InvalidProtocolBufferException")) {
            return true;
        }
        String message = exception.getMessage();
        if (message != null) {
            // Locale.ROOT keeps lowercasing independent of the device language, so a message such
            // as "Keyset not found" matches the hint "keyset".
            String lowerCase = message.toLowerCase(Locale.ROOT);
            for (String hint : KEYSET_CORRUPTION_HINTS) {
                if (StringsKt.contains(lowerCase, hint, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean resetStorage() {
        // Cleared first, so even if the deletes below fail, the next openPrefs call builds the
        // store again.
        this.prefs = null;
        Context context = resolveContext();
        if (context == null) {
            return false;
        }
        boolean deleteSharedPreferences;
        try {
            context.deleteSharedPreferences(PREFS_FILE);
            deleteSharedPreferences = true;
        } catch (Throwable th) {
            Log.w(TAG, "deleteSharedPreferences failed: ".concat(th.getClass().getSimpleName()));
            deleteSharedPreferences = false;
        }
        try {
            KeyStore instance = KeyStore.getInstance(ANDROID_KEYSTORE);
            // The AndroidKeyStore instance must be loaded with a null parameter before aliases can
            // be queried or deleted.
            instance.load(null);
            if (instance.containsAlias(MASTER_KEY_ALIAS)) {
                instance.deleteEntry(MASTER_KEY_ALIAS);
            }
            // True only when both the file delete and the keystore step succeeded; an alias that
            // is already absent counts as success.
            return deleteSharedPreferences;
        } catch (Throwable th) {
            Log.w(TAG, "master key delete failed: ".concat(th.getClass().getSimpleName()));
            return false;
        }
    }

    private Context resolveContext() {
        Context applicationContext;
        // Prefers the activity's application context, then the plugin context's application
        // context, then the plugin context itself; null only when neither an activity nor a plugin
        // context exists.
        Activity activity = getActivity();
        if (activity != null && (applicationContext = activity.getApplicationContext()) != null) {
            return applicationContext;
        }
        Context context = getContext();
        if (context == null || (applicationContext = context.getApplicationContext()) == null) {
            applicationContext = getContext();
        }
        return applicationContext;
    }

    @UsedByGodot
    public final boolean setScreenSecure(final boolean secure) {
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        try {
            // runOnUiThread runs the task at once on the UI thread or queues it otherwise, so true
            // means the request was handed off, not that the flag was applied.
            activity.runOnUiThread(new DispatchRunnable(secure, activity, 0));
            return true;
        } catch (Throwable th) {
            Log.w(TAG, "setScreenSecure failed: ".concat(th.getClass().getSimpleName()));
            return false;
        }
    }

    @UsedByGodot
    public final boolean deleteNotificationChannel(String channelId) {
        if (channelId.length() == 0 || channelId.length() > MAX_CHANNEL_ID_LENGTH) {
            return false;
        }
        try {
            Context context = resolveContext();
            if (context == null) {
                return false;
            }
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return false;
            }
            // A channel that does not exist is not an error: the method still returns true, so
            // repeated calls keep returning true.
            if (notificationManager.getNotificationChannel(channelId) != null) {
                notificationManager.deleteNotificationChannel(channelId);
                Log.i(TAG, "legacy notification channel removed");
            }
            return true;
        } catch (Throwable th) {
            Log.w(TAG, "deleteNotificationChannel failed: ".concat(th.getClass().getSimpleName()));
            return false;
        }
    }

    @UsedByGodot
    public final String getDeviceCountry() {
        try {
            // Every lookup that fails is treated as a missing candidate.
            Object countryBox;
            try {
                // Each lookup holds either its value or a kotlin Result.Failure, and a failure
                // becomes null, so one failing source does not drop the others.
                countryBox = Locale.getDefault().getCountry();
            } catch (Throwable th) {
                countryBox = ResultKt.createFailure(th);
            }
            String localeCountry = countryBox instanceof Result.Failure ? null : (String) countryBox;
            Context context = resolveContext();
            Object systemServiceBox;
            if (context != null) {
                try {
                    systemServiceBox = context.getSystemService(TelephonyManager.class);
                } catch (Throwable th) {
                    systemServiceBox = ResultKt.createFailure(th);
                }
            } else {
                systemServiceBox = null;
            }
            TelephonyManager telephonyManager = systemServiceBox instanceof Result.Failure ? null : (TelephonyManager) systemServiceBox;
            String simCountryIso = null;
            String networkCountryIso = null;
            if (telephonyManager != null) {
                Object simCountryIsoBox;
                try {
                    simCountryIsoBox = telephonyManager.getSimCountryIso();
                } catch (Throwable th) {
                    simCountryIsoBox = ResultKt.createFailure(th);
                }
                simCountryIso = simCountryIsoBox instanceof Result.Failure ? null : (String) simCountryIsoBox;
                Object networkCountryIsoBox;
                try {
                    networkCountryIsoBox = telephonyManager.getNetworkCountryIso();
                } catch (Throwable th) {
                    networkCountryIsoBox = ResultKt.createFailure(th);
                }
                networkCountryIso = networkCountryIsoBox instanceof Result.Failure ? null : (String) networkCountryIsoBox;
            }
            // Argument order sets output order (locale, then SIM, then network); for example,
            // locale "US", SIM "us" and network "de" give "US,DE".
            return DeviceCountryCandidates.INSTANCE.join(localeCountry, simCountryIso, networkCountryIso);
        } catch (Throwable th) {
            Log.w(TAG, "getDeviceCountry failed: ".concat(th.getClass().getSimpleName()));
            // An empty string also comes from join when no candidate is a valid two-letter code,
            // so callers see both cases the same way.
            return "";
        }
    }

    @UsedByGodot
    public final String secureBackend() {
        // Because it calls openPrefs, this check can trigger a storage reset and retry as a side
        // effect.
        return openPrefs() != null ? BACKEND_ENCRYPTED : BACKEND_UNAVAILABLE;
    }

    @UsedByGodot
    public final String secureGet(String key) {
        if (key.length() == 0) {
            return "";
        }
        SharedPreferences store = openPrefs();
        if (store == null) {
            return "";
        }
        try {
            // Missing keys and null values both come back as the empty string, so callers cannot
            // tell an empty value from an absent one.
            String string = store.getString(key, "");
            return string != null ? string : "";
        } catch (Throwable th) {
            Log.w(TAG, "secureGet failed; dropping entry: ".concat(th.getClass().getSimpleName()));
            // An entry that cannot be read or decrypted is removed so that later reads return
            // empty instead of failing again; the result of the removal is ignored.
            try {
                store.edit().remove(key).commit();
                return "";
            } catch (Throwable th2) {
                return "";
            }
        }
    }

    @UsedByGodot
    public final boolean secureSet(String key, String value) {
        if (key.length() == 0) {
            return false;
        }
        SharedPreferences store = openPrefs();
        if (store == null) {
            return false;
        }
        try {
            // commit writes synchronously and returns whether the write succeeded, which is the
            // value passed back to Godot.
            return store.edit().putString(key, value).commit();
        } catch (Throwable th) {
            Log.e(TAG, "secureSet failed: ".concat(th.getClass().getSimpleName()));
            return false;
        }
    }

    @UsedByGodot
    public final boolean secureDelete(String key) {
        if (key.length() == 0) {
            return false;
        }
        SharedPreferences store = openPrefs();
        if (store == null) {
            return false;
        }
        try {
            return store.edit().remove(key).commit();
        } catch (Throwable th) {
            Log.e(TAG, "secureDelete failed: ".concat(th.getClass().getSimpleName()));
            return false;
        }
    }

    @UsedByGodot
    public final boolean secureClear() {
        SharedPreferences store = openPrefs();
        if (store == null) {
            // If the store cannot be opened, clearing falls back to deleting the file and the
            // master key, and returns whether that reset succeeded.
            return resetStorage();
        }
        try {
            return store.edit().clear().commit();
        } catch (Throwable th) {
            Log.e(TAG, "secureClear failed: ".concat(th.getClass().getSimpleName()));
            // A failed clear also falls back to a full reset of the file and master key.
            return resetStorage();
        }
    }

    static {
        MASTER_KEY_ALIAS = "_androidx_security_master_key_";
        KEYSET_CORRUPTION_HINTS = CollectionsKt.listOf(new String[]{"keyset", "invalid wire type", "protocol message", "corrupt"});
    }

    // The UI-thread part of setScreenSecure (DispatchRunnable kind 0).
    public static void applyScreenSecure(boolean secure, Activity activity) {
        // Catching Throwable keeps a window failure from crashing the UI thread; failures are only
        // logged, and a null window leaves the flags unchanged.
        try {
            if (secure) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            } else {
                Window window = activity.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Throwable th) {
            Log.w(TAG, "setScreenSecure apply failed: ".concat(th.getClass().getSimpleName()));
        }
    }
}
