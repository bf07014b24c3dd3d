package com.cyrevo.pointblank.companionapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Drives the app as a user would: launches it from the manifest, taps, types and follows the screens it opens. */
public final class AppRunner {
    public Activity current;
    private final Deque<Activity> back = new ArrayDeque<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The last intent a screen started, followed when it names one of the app's activities. */
    public Intent started;

    public AppRunner() {
        // Network calls run in place, so their results are queued on the main thread by the time a step ends.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Starts the activity that the manifest marks MAIN/LAUNCHER. */
    public Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        return open(main.setClassName(app, info.activityInfo.name));
    }

    /** From the start: the country, then the login with an account of the stand-in. */
    public void logIn(String country, String id, String password) throws ClassNotFoundException {
        launch();
        tap(country);
        tap("Log in");
        type("editText_login_id", id);
        type("editText_login_pw", password);
        tap("Log in");
    }

    public Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (current != null) back.push(current);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        current = controller.get();
        return current;
    }

    /** The user leaves the screen (another app comes to the front) and returns to it. */
    public void leaveAndReturn() throws ClassNotFoundException {
        controllers.get(current).pause().stop().restart().resume();
        settle();
    }

    /** A new process: a new application object over the same stored files, created as Android does. */
    public void restart() throws ClassNotFoundException {
        Application old = RuntimeEnvironment.getApplication();
        PointBlankApplication app = new PointBlankApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ClassParameter.from(Context.class, old.getBaseContext()));
        RuntimeEnvironment.setApplicationSupplier(() -> app);
        RuntimeEnvironment.application = app;
        app.onCreate();
        back.clear();
        current = null;
        launch();
    }

    /** Taps the view showing the text, or with "#name" the view with that id. */
    public void tap(String text) throws ClassNotFoundException {
        View view = text.startsWith("#") ? current.findViewById(id(text.substring(1)))
                : find(current.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("No view shows \"" + text + "\": " + texts());
        view.performClick();
        settle();
    }

    public void type(String idName, String value) {
        ((EditText) current.findViewById(id(idName))).setText(value);
    }

    private int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** Runs what is queued on the main thread, follows an activity that the screen started, and goes back from a finished one. */
    public void settle() throws ClassNotFoundException {
        // A second passes, frame by frame, so chained animations end while messages still show.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null) {
            started = next;
            if (current.getPackageManager().resolveActivity(next, 0) != null && next.getComponent() != null) open(next);
        }
        while (current.isFinishing() && !back.isEmpty()) current = back.pop();
    }

    /** The user waits, so a shown message times out before the next step. */
    public void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The texts of the visible text views, top to bottom. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void screenshot(String file) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
