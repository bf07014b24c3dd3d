package com.cyrevo.capp2;

import android.app.Notification;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plugins' example (README): the engine's part, run with -Dcalls, steps separated by ';':
 * Plugin.method(arg, arg) calls a @UsedByGodot method ("" is an empty text); answer:grant or answer:deny answers the
 * permission dialog; push:key=value,key=value delivers a data message; newtoken:TOKEN a new token;
 * tap taps the newest notification; pause and resume move the app to the background and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    @Test
    public void run() throws Exception {
        GodotHost host = new GodotHost();
        host.before();
        System.out.println("plugins: " + host.plugins.keySet());
        for (String step : System.getProperty("calls", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            int notificationsBefore = host.notifications().size();
            if (step.startsWith("answer:")) host.answerPermission(step.equals("answer:grant"));
            else if (step.startsWith("push:")) host.deliverPush(pairs(step.substring(5)));
            else if (step.startsWith("newtoken:")) host.newToken(step.substring(9));
            else if (step.equals("tap")) host.tapNewestNotification();
            else if (step.equals("pause")) host.pause();
            else if (step.equals("resume")) host.resume();
            else {
                String name = step.substring(0, step.indexOf('('));
                String inside = step.substring(step.indexOf('(') + 1, step.lastIndexOf(')')).trim();
                String[] args = inside.isEmpty() ? new String[0] : inside.split("\\s*,\\s*");
                for (int i = 0; i < args.length; i++) if (args[i].equals("\"\"")) args[i] = "";
                Object result = host.call(name.substring(0, name.indexOf('.')), name.substring(name.indexOf('.') + 1), args);
                System.out.println("> " + step + " = " + result);
                step = null;
            }
            if (step != null) System.out.println("> " + step);
            for (String signal : host.signals) System.out.println("  signal " + signal);
            host.signals.clear();
            for (Notification n : host.notifications().subList(Math.min(notificationsBefore, host.notifications().size()), host.notifications().size())) {
                System.out.println("  notification [" + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : text.split(",")) out.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        return out;
    }
}
