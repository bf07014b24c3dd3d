/*
 * Firebase Cloud Messaging service that turns incoming data messages into local notifications and
 * forwards token refreshes to the push plugin. Each message is parsed, dropped by the local
 * marketing setting, or consumed when its conversation is already on screen, in that order. Only a
 * message that passes all three steps triggers the login-notice hook and is shown.
 */
package com.cyrevo.capp2.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import logging.FailureLogger;

import java.util.Map;

public final class PbcPushMessagingService extends FirebaseMessagingService {

    private static final String TAG = "PbcPush";

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // One bad payload must not take the whole push service down with it.
        try {
            final Map<String, String> data = message.getData();
            // Parsing works only on the data map; a null result means an unknown or missing
            // category.
            final PushNotifications.Parsed parsed = PushNotifications.INSTANCE.parse(data);

            if (parsed == null) {
                Log.i(TAG, "message ignored (unknown or missing category)");
                return;
            }

            // The filter gets the category and the current news-event setting and decides whether
            // to drop the message.
            if (
                    PushNotifications.INSTANCE.shouldDropByLocalFilter(
                            parsed.getCategory(),
                            PushNotifications.INSTANCE.isNewsEventEnabled(getApplicationContext())
                    )
            ) {
                Log.i(TAG, "marketing message dropped (local marketing setting off)");
                return;
            }

            // When this returns true, the foreground hook and show below are both skipped.
            if (PbcPushPlugin.Companion.consumeIfViewing(
                    parsed.getCategory(),
                    parsed.getConversationId()
            )) {
                Log.i(TAG, "message for the active conversation \u2014 notification skipped");
                return;
            }

            PbcPushPlugin.Companion.notifyLoginNoticeIfForeground(parsed.getCategory());
            PushNotifications.INSTANCE.show(getApplicationContext(), parsed);
        } catch (final Throwable throwable) {
            FailureLogger.log(throwable, "onMessageReceived failed: ", TAG);
        }
    }

    @Override
    public void onNewToken(final String token) {
        // Runs outside any try, so a throwable from the plugin call is not logged here.
        PbcPushPlugin.Companion.notifyTokenRefreshed(token);
    }
}
