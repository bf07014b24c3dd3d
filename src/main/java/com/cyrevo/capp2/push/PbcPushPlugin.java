/*
 * Bridges Firebase Cloud Messaging and Android notification permission into a Godot plugin.
 * Script-facing methods return status strings or booleans at once and start asynchronous work
 * (token fetch and delete, the permission prompt) whose results come back as signals emitted on
 * the render thread. Static state (the weakly held live instance, the foreground flag and the open
 * conversation id) is shared with Companion, whose static entry points route incoming pushes to
 * that instance. Lifecycle order matters: onMainCreate registers the instance and stores any
 * launch payload, onMainResume sets foreground and emits notification_opened when a payload is
 * found, onMainPause clears foreground, and onMainDestroy resets the static state only if this
 * instance is still registered.
 */
package com.cyrevo.capp2.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.SetsKt;

import logging.FailureLogger;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.SignalInfo;
import org.godotengine.godot.plugin.UsedByGodot;

public final class PbcPushPlugin extends GodotPlugin {
    private static final String PLUGIN_NAME = "PbcPush";
    private static final String TAG = "PbcPush";
    private static final String STATUS_READY = "ready";
    private static final String STATUS_NOT_CONFIGURED = "not_configured";
    private static final String STATUS_UNAVAILABLE = "unavailable";
    private static final String PERMISSION_GRANTED = "granted";
    private static final String PERMISSION_DENIED = "denied";
    private static final String PERMISSION_NOT_REQUESTED = "not_requested";
    /**
     * Matched in onMainRequestPermissionsResult; requestPermissionNow must pass this same value,
     * or the permission_result signal is never emitted.
     */
    private static final int REQUEST_CODE_NOTIFICATIONS = 20546;
    /**
     * Upper bound checked in setActiveConversation; longer ids clear the active conversation
     * instead of being stored.
     */
    private static final int MAX_ACTIVE_CONVERSATION_LENGTH = 64;
    public static final Companion Companion = new Companion();
    private static final SignalInfo SIGNAL_TOKEN_RESULT =
            new SignalInfo("token_result", String.class, String.class);
    private static final SignalInfo SIGNAL_TOKEN_REFRESHED =
            new SignalInfo("token_refreshed", String.class);
    private static final SignalInfo SIGNAL_PERMISSION_RESULT =
            new SignalInfo("permission_result", String.class);
    private static final SignalInfo SIGNAL_NOTIFICATION_OPENED =
            new SignalInfo("notification_opened");
    private static final SignalInfo SIGNAL_ACTIVE_CONVERSATION_MESSAGE =
            new SignalInfo("active_conversation_message", String.class);
    private static final SignalInfo SIGNAL_TOKEN_DELETED =
            new SignalInfo("token_deleted", String.class);
    private static final SignalInfo SIGNAL_LOGIN_NOTICE_RECEIVED =
            new SignalInfo("login_notice_received", String.class);
    /**
     * Held weakly so the static field does not keep a destroyed plugin alive; volatile because
     * Companion reads it from threads other than the ones that write it.
     */
    private static volatile WeakReference<PbcPushPlugin> current;
    /**
     * Set true in onMainResume and false in onMainPause or onMainDestroy; Companion drops or
     * ignores messages while it is false.
     */
    private static volatile boolean foreground;
    /**
     * Null means no conversation is open; compared by consumeIfViewing to suppress notifications
     * for the chat on screen.
     */
    private static volatile String activeConversationId;
    /**
     * Written by capturePayload during lifecycle callbacks and cleared by consumeLaunchPayload, so
     * each captured payload is handed to script at most once.
     */
    private volatile String pendingPayload;

    /**
     * Static entry points; each does nothing when no live plugin is registered or the registered
     * one has been collected.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * The token is forwarded unchecked, so an empty or null token reaches script as given.
         */
        public final void notifyTokenRefreshed(String token) {
            WeakReference<PbcPushPlugin> reference = current;
            PbcPushPlugin plugin = reference == null ? null : reference.get();
            if (plugin != null) {
                plugin.emitOnEngine(PbcPushPlugin.SIGNAL_TOKEN_REFRESHED, token);
            }
        }

        // Returns true when a chat message belongs to the conversation that is currently open.
        public final boolean consumeIfViewing(String category, String conversationId) {
            WeakReference<PbcPushPlugin> reference = current;
            PbcPushPlugin plugin = reference == null ? null : reference.get();
            // Every condition must hold: a live plugin, app in foreground, a non-empty id equal to
            // the active one, and a chat category. For example, active "c1" with ("chat_clan",
            // "c1") emits active_conversation_message and returns true, while ("friend_login",
            // "c1") returns false.
            if (plugin != null && PbcPushPlugin.foreground && conversationId != null && conversationId.length() != 0 && Objects.equals(conversationId, activeConversationId)) {
                if (!category.equals("chat_direct") && !category.equals("chat_clan")) {
                    return false;
                }
                plugin.emitOnEngine(PbcPushPlugin.SIGNAL_ACTIVE_CONVERSATION_MESSAGE, conversationId);
                return true;
            }
            return false;
        }

        /**
         * Emits only for friend_login or clan_login while in foreground; in the background, or for
         * any other category, the call is silently dropped.
         */
        public final void notifyLoginNoticeIfForeground(String category) {
            WeakReference<PbcPushPlugin> reference = current;
            PbcPushPlugin plugin = reference == null ? null : reference.get();
            if (plugin != null && PbcPushPlugin.foreground) {
                if (!category.equals("friend_login") && !category.equals("clan_login")) {
                    return;
                }
                plugin.emitOnEngine(PbcPushPlugin.SIGNAL_LOGIN_NOTICE_RECEIVED, category);
            }
        }
    }

    public PbcPushPlugin(Godot godot) {
        super(godot);
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public Set<SignalInfo> getPluginSignals() {
        // Godot only accepts signals declared here, so every SignalInfo passed to emitOnEngine
        // must appear in this set.
        return SetsKt.setOf(new SignalInfo[]{SIGNAL_TOKEN_RESULT, SIGNAL_TOKEN_REFRESHED, SIGNAL_PERMISSION_RESULT, SIGNAL_NOTIFICATION_OPENED, SIGNAL_ACTIVE_CONVERSATION_MESSAGE, SIGNAL_TOKEN_DELETED, SIGNAL_LOGIN_NOTICE_RECEIVED});
    }

    @UsedByGodot
    public final String pushStatus() {
        String status;
        try {
            Context context = this.resolveContext();
            if (context == null) {
                return STATUS_UNAVAILABLE;
            }
            status = FirebaseApp.getApps(context).isEmpty() ? STATUS_NOT_CONFIGURED : STATUS_READY;
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "pushStatus failed: ", TAG);
            return STATUS_UNAVAILABLE;
        }
        return status;
    }

    @UsedByGodot
    public final String permissionState() {
        String state = PERMISSION_DENIED;
        try {
            Context context = this.resolveContext();
            if (context == null) {
                return PERMISSION_DENIED;
            }
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            boolean notificationsEnabled = notificationManager != null && notificationManager.areNotificationsEnabled();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return notificationsEnabled ? PERMISSION_GRANTED : PERMISSION_DENIED;
            }
            // Zero is PackageManager.PERMISSION_GRANTED.
            boolean permissionGranted = context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0;
            if (permissionGranted && notificationsEnabled) {
                state = PERMISSION_GRANTED;
            } else if (!permissionGranted && !PushNotifications.INSTANCE.prefs(context).getBoolean("permission_requested", false)) {
                state = PERMISSION_NOT_REQUESTED;
            }
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "permissionState failed: ", TAG);
        }
        return state;
    }

    @UsedByGodot
    public final boolean requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        Activity activity = this.getActivity();
        if (activity == null) {
            return false;
        }
        try {
            if (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) {
                return false;
            }
            // Recorded before the prompt so permissionState stops reporting "not_requested" even
            // if the user dismisses the dialog.
            PushNotifications.INSTANCE.prefs(activity).edit().putBoolean("permission_requested", true).apply();
            // requestPermissions must be called on the UI thread, and this method is called from
            // the engine's thread.
            activity.runOnUiThread(() -> requestPermissionNow(activity));
            return true;
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "requestPermission failed: ", TAG);
            return false;
        }
    }

    @UsedByGodot
    public final boolean openNotificationSettings() {
        Activity activity = this.getActivity();
        if (activity == null) {
            return false;
        }
        try {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            activity.runOnUiThread(() -> openNotificationSettingsNow(activity, intent));
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "openNotificationSettings failed: ", TAG);
            return false;
        }
        return true;
    }

    @UsedByGodot
    public final boolean requestToken() {
        if (!Objects.equals(this.pushStatus(), STATUS_READY)) {
            return false;
        }
        try {
            FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            firebaseMessaging.getToken().addOnCompleteListener(task -> handleRequestTokenResult(this, task));
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "requestToken failed to start: ", TAG);
            return false;
        }
        return true;
    }

    @UsedByGodot
    public final boolean deleteToken() {
        if (!Objects.equals(this.pushStatus(), STATUS_READY)) {
            return false;
        }
        try {
            FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            firebaseMessaging.deleteToken().addOnCompleteListener(task -> handleDeleteTokenResult(this, task));
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "deleteToken failed: ", TAG);
            return false;
        }
        return true;
    }

    @UsedByGodot
    public final String consumeLaunchPayload() {
        String result;
        String payload = this.pendingPayload;
        if (payload == null) {
            payload = this.capturePayloadNow();
        }
        this.pendingPayload = null;
        if (payload == null) {
            result = "";
        } else {
            result = payload;
        }
        return result;
    }

    @UsedByGodot
    public final boolean setActiveConversation(String conversationId) {
        // Ids outside 1..64 characters clear the active conversation; a 65-character id leaves it
        // null, so consumeIfViewing matches nothing. The method returns true either way.
        activeConversationId = 1 <= conversationId.length() && conversationId.length() <= MAX_ACTIVE_CONVERSATION_LENGTH ? conversationId : null;
        return true;
    }

    @UsedByGodot
    public final boolean setPreviewEnabled(boolean enabled) {
        try {
            Context context = this.resolveContext();
            if (context == null) {
                return false;
            }
            // commit writes synchronously, so the returned boolean reflects whether the preference
            // was actually saved.
            return PushNotifications.INSTANCE.prefs(context).edit().putBoolean("preview_enabled", enabled).commit();
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "setPreviewEnabled failed: ", TAG);
            return false;
        }
    }

    @UsedByGodot
    public final boolean isPreviewEnabled() {
        try {
            Context context = this.resolveContext();
            if (context == null) {
                return true;
            }
            return PushNotifications.INSTANCE.isPreviewEnabled(context);
        }
        catch (Throwable throwable) {
            return true;
        }
    }

    @UsedByGodot
    public final boolean setNewsEventEnabled(boolean enabled) {
        try {
            Context context = this.resolveContext();
            if (context == null) {
                return false;
            }
            return PushNotifications.INSTANCE.prefs(context).edit().putBoolean("news_event_enabled", enabled).commit();
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "setNewsEventEnabled failed: ", TAG);
            return false;
        }
    }

    @UsedByGodot
    public final boolean clearNotifications() {
        // Cleared before the context check, so the active conversation is reset even when the
        // method returns false.
        activeConversationId = null;
        Context context = this.resolveContext();
        if (context == null) {
            return false;
        }
        return PushNotifications.INSTANCE.clearAll(context);
    }

    @Override
    public View onMainCreate(Activity activity) {
        // Registered before anything else so Companion calls can reach this instance from now on.
        current = new WeakReference<PbcPushPlugin>(this);
        Context context = this.resolveContext();
        if (context != null) {
            PushNotifications.INSTANCE.ensureChannels(context);
        }
        // At creation the launch payload is only stored; no notification_opened signal is emitted
        // here.
        this.capturePayload(activity == null ? null : activity.getIntent(), false);
        return super.onMainCreate(activity);
    }

    @Override
    public void onMainRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. The signal re-reads permissionState instead of using
        // grantResults, so it also reflects the notification switch and the requested flag.
        if (requestCode == REQUEST_CODE_NOTIFICATIONS) {
            this.emitOnEngine(SIGNAL_PERMISSION_RESULT, this.permissionState());
        }
    }

    @Override
    public void onMainResume() {
        foreground = true;
        Activity activity = this.getActivity();
        // Each resume re-reads the activity intent and emits notification_opened when takePayload
        // returns a payload.
        this.capturePayload(activity == null ? null : activity.getIntent(), true);
    }

    @Override
    public void onMainPause() {
        foreground = false;
    }

    @Override
    public void onMainDestroy() {
        WeakReference<PbcPushPlugin> reference = current;
        PbcPushPlugin plugin = reference == null ? null : reference.get();
        // The destroy of an older instance must not wipe the state registered by a newer one, so
        // only the instance still held in current resets it.
        if (plugin == this) {
            current = null;
            foreground = false;
            activeConversationId = null;
        }
    }

    private final void capturePayload(Intent intent, boolean notifyOpened) {
        Context context = this.resolveContext();
        if (context == null) {
            return;
        }
        String payload = PushNotifications.INSTANCE.takePayload(context, intent);
        // With no new payload an earlier pendingPayload is left in place rather than cleared.
        if (payload == null) {
            return;
        }
        this.pendingPayload = payload;
        if (notifyOpened) {
            this.emitOnEngine(SIGNAL_NOTIFICATION_OPENED, new Object[0]);
        }
    }

    private final String capturePayloadNow() {
        Context context = this.resolveContext();
        if (context == null) {
            return null;
        }
        PushNotifications pushNotifications = PushNotifications.INSTANCE;
        Activity activity = this.getActivity();
        return pushNotifications.takePayload(context, activity == null ? null : activity.getIntent());
    }

    /**
     * Tries the activity's application context, then the plugin context's application context,
     * then the plugin context itself; it can still return null, which every caller checks.
     */
    private final Context resolveContext() {
        Activity activity = this.getActivity();
        Context activityAppContext = activity == null ? null : activity.getApplicationContext();
        if (activityAppContext != null) {
            return activityAppContext;
        }
        Context pluginContext = this.getContext();
        Context applicationContext = pluginContext == null ? null : pluginContext.getApplicationContext();
        if (applicationContext == null) {
            return this.getContext();
        }
        return applicationContext;
    }

    private static final void openNotificationSettingsNow(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return;
        }
        catch (Throwable throwable) {
            FailureLogger.log(throwable, "openNotificationSettings failed: ", TAG);
            return;
        }
    }

    private static final void requestPermissionNow(Activity activity) {
        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, REQUEST_CODE_NOTIFICATIONS);
    }

    private static final void handleRequestTokenResult(PbcPushPlugin plugin, Task<String> task) {
        String token;
        // Success needs a non-empty token. A successful task with an empty token yields ("",
        // "empty_token"), and a failed task yields the exception's simple class name as the
        // reason.
        if (task.isSuccessful() && (token = task.getResult()) != null && 1 <= token.length()) {
            plugin.emitOnEngine(SIGNAL_TOKEN_RESULT, task.getResult(), "");
            return;
        }
        Exception exception = task.getException();
        String reason;
        if (exception != null) {
            reason = exception.getClass().getSimpleName();
        } else {
            reason = "empty_token";
        }
        Log.w(TAG, "requestToken failed: " + reason);
        plugin.emitOnEngine(SIGNAL_TOKEN_RESULT, "", reason);
    }

    private static final void handleDeleteTokenResult(PbcPushPlugin plugin, Task<Void> task) {
        if (task.isSuccessful()) {
            Log.i(TAG, "deleteToken success");
            plugin.emitOnEngine(SIGNAL_TOKEN_DELETED, "");
            return;
        }
        Exception exception = task.getException();
        String reason;
        if (exception != null) {
            reason = exception.getClass().getSimpleName();
        } else {
            // Used when the task failed without an exception attached.
            reason = "unknown";
        }
        Log.w(TAG, "deleteToken failed: " + reason);
        plugin.emitOnEngine(SIGNAL_TOKEN_DELETED, reason);
    }

    /**
     * Firebase listeners and UI-thread callbacks call this from non-engine threads, so emission is
     * posted to the render thread. A scheduling failure is logged instead of thrown back to the
     * caller.
     */
    private final void emitOnEngine(SignalInfo signalInfo, Object ... args) {
        try {
            this.runOnRenderThread(() -> emitSignalNow(this, signalInfo, args));
        }
        catch (Throwable throwable) {
            Log.w(TAG, "emit " + signalInfo.getName() + " failed: " + throwable.getClass().getSimpleName());
        }
    }

    private static final void emitSignalNow(PbcPushPlugin plugin, SignalInfo signalInfo, Object[] args) {
        // Hands emitSignal a copy of the varargs array captured by the posted lambda.
        plugin.emitSignal(signalInfo, Arrays.copyOf(args, args.length));
    }
}
