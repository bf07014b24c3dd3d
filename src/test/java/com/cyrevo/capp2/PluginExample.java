package com.cyrevo.capp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The plugins' example (README): the engine's part, run with -Dcalls, steps separated by " ; ":
 * Plugin.method(arg, arg) calls a @UsedByGodot method ("" is an empty text); answer:grant or answer:deny answers the
 * permission dialog; push:key=value,key=value delivers a data message; newtoken:TOKEN a new token;
 * tap taps the newest notification; pause and resume move the app to the background and back.
 * For PbcWebView pages: page (the newest WebView loads what it was asked), link:URL (the user taps
 * a link), resource:URL (the page asks for a sub-resource), download:URL|MIME, fullscreen (the
 * embed player asks for it), swipe:X1,Y1,X2,Y2, trim:LEVEL (memory pressure), toast (waits for a
 * save's message), wait:SECONDS (the user waits), debuggable (a debug build), https (an image server on this machine, named
 * {https} in later steps).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginExample {
    @Test
    public void run() throws Exception {
        GodotHost host = new GodotHost();
        host.before();
        System.out.println("plugins: " + host.plugins.keySet());
        LocalHttpsServer https = null;
        for (String step : System.getProperty("calls", "").split(" ; ")) {
            step = step.trim();
            if (https != null) step = step.replace("{https}", https.url());
            if (step.isEmpty()) continue;
            int notificationsBefore = host.notifications().size();
            boolean call = step.matches("Pbc\\w+\\.\\w+\\(.*\\)");
            if (!call) System.out.println("> " + step);
            if (step.startsWith("answer:")) host.answerPermission(step.equals("answer:grant"));
            else if (step.startsWith("push:")) host.deliverPush(pairs(step.substring(5)));
            else if (step.startsWith("newtoken:")) host.newToken(step.substring(9));
            else if (step.equals("tap")) host.tapNewestNotification();
            else if (step.equals("pause")) host.pause();
            else if (step.equals("resume")) host.resume();
            else if (step.equals("page")) host.pageLoads();
            else if (step.startsWith("link:")) System.out.println("  taken over by the plugin: " + host.tapLink(step.substring(5)));
            else if (step.startsWith("resource:")) System.out.println("  answered empty: " + host.resourceBlocked(step.substring(9)));
            else if (step.startsWith("download:")) host.download(step.substring(9, step.indexOf('|')), step.substring(step.indexOf('|') + 1));
            else if (step.equals("fullscreen")) host.playerFullscreen();
            else if (step.startsWith("swipe:")) {
                String[] p = step.substring(6).split(",");
                host.swipe(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
            } else if (step.startsWith("trim:")) host.trimMemory(Integer.parseInt(step.substring(5)));
            else if (step.equals("toast")) System.out.println("  toast: " + host.awaitToast());
            else if (step.startsWith("wait:")) shadowOf(host.activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Integer.parseInt(step.substring(5))));
            else if (step.equals("debuggable")) host.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            else if (step.equals("https")) {
                https = new LocalHttpsServer(Files.readAllBytes(Paths.get("src/main/res/drawable/pbc_push_ic_notification.png")));
                System.out.println("  serving " + https.url());
            } else if (call) {
                String name = step.substring(0, step.indexOf('('));
                String inside = step.substring(step.indexOf('(') + 1, step.lastIndexOf(')')).trim();
                String[] args = inside.isEmpty() ? new String[0] : inside.split("\\s*,\\s*");
                for (int i = 0; i < args.length; i++) if (args[i].equals("\"\"")) args[i] = "";
                Object result = host.call(name.substring(0, name.indexOf('.')), name.substring(name.indexOf('.') + 1), args);
                System.out.println("> " + step + " = " + result);
            } else throw new IllegalArgumentException("Unknown step: " + step);
            for (String signal : host.signals) System.out.println("  signal " + signal);
            Intent started = shadowOf(host.activity).getNextStartedActivity();
            if (started != null) System.out.println("  started " + started);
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
