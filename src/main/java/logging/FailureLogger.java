package logging;

import android.util.Log;

/**
 * Logs a failure that the plugins catch and carry on from: the message prefix, then the kind of
 * failure. It never throws.
 */
public final class FailureLogger {
    private FailureLogger() {
    }

    public static void log(Throwable throwable, String message, String tag) {
        try {
            Log.w(tag, message + throwable.getClass().getSimpleName(), throwable);
        } catch (Throwable ignored) {
            // Logging must not fail the caller.
        }
    }
}
