package com.cyrevo.pointblank.companionapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.google.firebase.messaging.RemoteMessage;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the game-server stand-in, runs the app as a device would and prints each screen, with a PNG
 * of it under target/. -Dsteps takes what a user does, comma-separated: tap:TEXT, type:ID=TEXT, restart,
 * back; what the device holds: facebook:USERID (its signed-in Facebook account); what Firebase does:
 * push:KEY=VALUE;KEY=VALUE (a message handed to the app's messaging service) and notification[:TITLE]
 * (the user taps the newest notification, or the newest whose title holds TITLE); and what the server
 * does: expire (the game-server stand-in forgets every session).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The notifications that the pushes posted, oldest first. */
    private static final List<Notification> posted = new ArrayList<>();

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        try {
            run(new AppRunner(), server);
        } finally {
            server.stop();
        }
    }

    private static void run(AppRunner runner, GameServer server) throws Exception {
        runner.launch();
        show(runner, 0, "start");
        String[] steps = System.getProperty("steps", "").split(",");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) continue;
            if (step.equals("restart")) runner.restart();
            else if (step.startsWith("tap:")) runner.tap(step.substring(4));
            else if (step.startsWith("type:")) runner.type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            else if (step.equals("back")) {
                runner.current.onBackPressed();
                runner.settle();
            } else if (step.startsWith("push:")) {
                push(runner, step.substring(5));
                runner.settle();
            }
            else if (step.equals("expire")) server.sessions.clear();
            else if (step.startsWith("facebook:")) AccessToken.setCurrentAccessToken(new AccessToken("token", "app", step.substring(9)));
            else if (step.startsWith("notification")) {
                String title = step.startsWith("notification:") ? step.substring(13) : "";
                Notification tapped = null;
                for (Notification n : posted) if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(title)) tapped = n;
                runner.open(shadowOf(tapped.contentIntent).getSavedIntent());
                runner.settle();
            }
            else throw new IllegalArgumentException("Unknown step: " + step);
            show(runner, i + 1, step);
        }
    }

    private static void push(AppRunner runner, String pairs) {
        Bundle data = new Bundle();
        for (String pair : pairs.split(";")) data.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        for (Notification n : shadowOf((NotificationManager) runner.current.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!posted.contains(n)) posted.add(n);
            System.out.println("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void show(AppRunner runner, int n, String step) throws Exception {
        String file = "target/screen-" + n + ".png";
        runner.screenshot(file);
        System.out.println("== " + step + " -> " + runner.current.getClass().getSimpleName() + " (" + file + ")");
        if (runner.started != null && (runner.started.getComponent() == null || !runner.started.getComponent().getClassName().equals(runner.current.getClass().getName()))) {
            System.out.println("   (started, not followed: " + runner.started + ")");
        }
        for (String text : runner.texts()) System.out.println("   " + text);
    }
}
