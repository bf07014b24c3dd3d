package com.cyrevo.capp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyrevo.capp2.push.PbcPushMessagingService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.UsedByGodot;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the Godot engine's part for the plugins: an activity, the engine, each plugin the manifest
 * names, its lifecycle, calls of its @UsedByGodot methods, and the signals it emits. It also plays
 * the device's part where a job needs one: the permission answer, a push from Firebase, a tap on a
 * notification. As a test rule it runs around each test.
 */
public final class GodotHost extends ExternalResource {
    public Application app;
    public Activity activity;
    public final Map<String, GodotPlugin> plugins = new LinkedHashMap<>();
    public final List<String> signals = new ArrayList<>();

    @Override
    public void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install();
        FirebaseApp.initializeApp(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Godot godot = new Godot(activity);
        godot.setSignalReceiver((plugin, signal, args) -> signals.add(plugin + "." + signal + "(" + String.join(", ", strings(args)) + ")"));
        Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        for (String key : metaData.keySet()) {
            if (!key.startsWith("org.godotengine.plugin.v2.")) continue;
            GodotPlugin plugin = (GodotPlugin) Class.forName(metaData.getString(key)).getConstructor(Godot.class).newInstance(godot);
            plugins.put(plugin.getPluginName(), plugin);
        }
        for (GodotPlugin plugin : plugins.values()) plugin.onMainCreate(activity);
        resume();
    }

    private static List<String> strings(Object[] args) {
        List<String> out = new ArrayList<>();
        for (Object arg : args) out.add(String.valueOf(arg));
        return out;
    }

    /** Calls a script-visible method as the engine does, with the arguments converted to its parameter types. */
    public Object call(String pluginName, String methodName, String... args) throws Exception {
        for (Method method : plugins.get(pluginName).getClass().getDeclaredMethods()) {
            if (!method.getName().equals(methodName) || method.getAnnotation(UsedByGodot.class) == null
                    || method.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                values[i] = types[i] == boolean.class ? Boolean.parseBoolean(args[i]) : types[i] == int.class ? Integer.parseInt(args[i]) : args[i];
            }
            Object result = method.invoke(plugins.get(pluginName), values);
            shadowOf(activity.getMainLooper()).idle();
            return result;
        }
        throw new IllegalArgumentException("No @UsedByGodot " + pluginName + "." + methodName + " with " + args.length + " arguments");
    }

    /** The user answers the permission dialog; the activity hands the result to the plugins. */
    public void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        else shadowOf(app).denyPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        for (GodotPlugin plugin : plugins.values()) plugin.onMainRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Firebase delivers a data message to the app's messaging service. */
    public void deliverPush(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        Robolectric.buildService(PbcPushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    public void newToken(String token) {
        Robolectric.buildService(PbcPushMessagingService.class).create().get().onNewToken(token);
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The user taps the newest notification while the app runs: its intent reaches the activity, which resumes. */
    public void tapNewestNotification() {
        List<Notification> shown = notifications();
        Intent intent = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        pause();
        activity.setIntent(intent);
        resume();
    }

    public void pause() {
        for (GodotPlugin plugin : plugins.values()) plugin.onMainPause();
    }

    public void resume() {
        for (GodotPlugin plugin : plugins.values()) plugin.onMainResume();
    }

    /** The activity goes away and the engine with it. */
    @Override
    public void after() {
        pause();
        for (GodotPlugin plugin : plugins.values()) plugin.onMainDestroy();
    }
}
