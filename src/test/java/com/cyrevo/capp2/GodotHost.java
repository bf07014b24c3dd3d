package com.cyrevo.capp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cyrevo.capp2.push.PbcPushMessagingService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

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
    /** The views that plugins return from onMainCreate, laid over the game's view. */
    public final Map<String, View> overlays = new LinkedHashMap<>();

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
        for (GodotPlugin plugin : plugins.values()) {
            View overlay = plugin.onMainCreate(activity);
            if (overlay == null) continue;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay);
            overlays.put(plugin.getPluginName(), overlay);
        }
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

    // ---- The web engine's and the user's part for the PbcWebView pages ----

    /** The WebView the plugin created last. */
    public WebView newestWebView() {
        ViewGroup container = (ViewGroup) overlays.get("PbcWebView");
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof WebView) return (WebView) container.getChildAt(i);
        }
        throw new IllegalStateException("No WebView is open");
    }

    /** The page last asked of the newest WebView loads, with the callbacks a browser engine makes. */
    public void pageLoads() {
        WebView view = newestWebView();
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : web.getLastLoadDataWithBaseURL().baseUrl;
        web.getWebViewClient().onPageStarted(view, url, null);
        web.getWebViewClient().doUpdateVisitedHistory(view, url, false);
        web.getWebViewClient().onPageFinished(view, url);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The user taps a link in the newest page; what the page lets through loads. Returns whether the plugin took the link over. */
    public boolean tapLink(String url) {
        WebView view = newestWebView();
        String before = shadowOf(view).getLastLoadedUrl();
        boolean takenOver = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url, true));
        shadowOf(activity.getMainLooper()).idle();
        if (!takenOver) view.loadUrl(url);
        // A page the plugin loads in its place (a fallback) loads too.
        if (!takenOver || !java.util.Objects.equals(before, shadowOf(view).getLastLoadedUrl())) pageLoads();
        return takenOver;
    }

    /** The newest page asks for a sub-resource; true when the plugin answers it empty. */
    public boolean resourceBlocked(String url) {
        WebView view = newestWebView();
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request(url, false)) != null;
    }

    public void download(String url, String mimeType) {
        shadowOf(newestWebView()).getDownloadListener().onDownloadStart(url, "PbcTest", "", mimeType, -1);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The embed player asks for fullscreen. */
    public void playerFullscreen() {
        shadowOf(newestWebView()).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        shadowOf(activity.getMainLooper()).idle();
    }

    public void swipe(int startX, int startY, int endX, int endY) {
        WebView view = newestWebView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, startY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (startX + endX) / 2f, (startY + endY) / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, endX, endY, 0));
    }

    public void trimMemory(int level) {
        app.onTrimMemory(level);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Waits up to ten seconds for a save worker's toast. */
    public String awaitToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return mainFrame; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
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
