package com.cyrevo.pointblank.companionapp;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the game-server stand-in, runs the app as a device would and prints each screen, with a PNG
 * of it under target/. -Dsteps takes what a user does, comma-separated: tap:TEXT, type:ID=TEXT, restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        try {
            run(new AppRunner());
        } finally {
            server.stop();
        }
    }

    private static void run(AppRunner runner) throws Exception {
        runner.launch();
        show(runner, 0, "start");
        String[] steps = System.getProperty("steps", "").split(",");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) continue;
            if (step.equals("restart")) runner.restart();
            else if (step.startsWith("tap:")) runner.tap(step.substring(4));
            else if (step.startsWith("type:")) runner.type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            else throw new IllegalArgumentException("Unknown step: " + step);
            show(runner, i + 1, step);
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
