/*
 * Drives the PbcPush plugin through GodotHost: it calls the plugin's script methods, answers the
 * permission dialog, delivers Firebase data pushes and taps notifications, then checks the emitted
 * signals and the shown notifications. push builds a payload. shown reduces each notification to
 * its channel, title and text, so sets of expected strings can be compared regardless of order.
 */
package com.cyrevo.capp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PbcPushPluginTest {
    @Rule
    public final GodotHost host = new GodotHost();

    private static Map<String, String> push(String category, String title, String body, String conversationId) {
        Map<String, String> data = new HashMap<>();
        data.put("category", category);
        data.put("title", title);
        data.put("body", body);
        // When absent, conversationId is left out rather than set to null, as for news and login
        // pushes.
        if (conversationId != null) data.put("conversationId", conversationId);
        return data;
    }

    private Set<String> shown() {
        Set<String> texts = new HashSet<>();
        for (Notification n : host.notifications()) {
            // Channel, title and text become one string, such as pbc_chat Mina: hello.
            texts.add(n.getChannelId() + " " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    @Test
    public void permissionIsAskedAndItsAnswerSignalled() throws Exception {
        assertEquals("ready", host.call("PbcPush", "pushStatus"));
        assertEquals("not_requested", host.call("PbcPush", "permissionState"));
        assertEquals(true, host.call("PbcPush", "requestPermission"));
        host.answerPermission(false);
        // A denial arrives as one signal whose argument matches the state permissionState reports
        // afterwards.
        assertEquals(List.of("PbcPush.permission_result(denied)"), host.signals);
        assertEquals("denied", host.call("PbcPush", "permissionState"));
    }

    @Test
    public void notificationSettingsOpenForThisApp() throws Exception {
        assertEquals(true, host.call("PbcPush", "openNotificationSettings"));
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(host.app.getPackageName(), intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void tokensAreHandedOutDeletedAndRefreshed() throws Exception {
        host.call("PbcPush", "requestToken");
        String first = host.signals.get(0);
        // The token signal carries a token starting with fcm- and an empty second argument.
        assertTrue(first, first.matches("PbcPush\\.token_result\\(fcm-.+, \\)"));
        host.call("PbcPush", "deleteToken");
        host.call("PbcPush", "requestToken");
        host.newToken("t2");
        // The signals come in this order: the first token, the deletion, a new token that differs
        // from the first, then the refresh handed in by newToken.
        assertEquals("PbcPush.token_deleted()", host.signals.get(1));
        assertNotEquals(first, host.signals.get(2));
        assertEquals("PbcPush.token_refreshed(t2)", host.signals.get(3));
    }

    @Test
    public void incomingPushesPassTheFiltersAndSwitches() throws Exception {
        host.deliverPush(push("chat_direct", "Mina", "hello", "c1"));
        host.deliverPush(push("unknown", "x", "y", null));
        host.call("PbcPush", "setNewsEventEnabled", "false");
        host.deliverPush(push("news_event", "Sale", "now", null));
        host.call("PbcPush", "setPreviewEnabled", "false");
        assertEquals(false, host.call("PbcPush", "isPreviewEnabled"));
        host.deliverPush(push("chat_clan", "Clan", "secret", "k1"));

        // Only two of the four pushes show. The unknown category and the disabled news event are
        // dropped, and with previews off the clan message keeps its channel but gets a generic
        // title and text.
        assertEquals(Set.of("pbc_chat Mina: hello", "pbc_clan Companion: You have a new clan message."), shown());

        assertEquals(true, host.call("PbcPush", "clearNotifications"));
        assertEquals(0, host.notifications().size());
    }

    @Test
    public void theOpenConversationAndLoginNoticesGoToTheEngineInTheForeground() throws Exception {
        // In the foreground, messages of the active conversation and login notices become signals;
        // the login notice still shows a notification, and the chat message does not.
        host.call("PbcPush", "setActiveConversation", "c1");
        host.deliverPush(push("chat_direct", "Mina", "hi", "c1"));
        host.deliverPush(push("friend_login", "Joko", null, null));
        assertEquals(List.of("PbcPush.active_conversation_message(c1)", "PbcPush.login_notice_received(friend_login)"), host.signals);
        assertEquals(Set.of("pbc_friend Companion: Your friend Joko logged in."), shown());

        // After pause, a message in the same conversation shows as a notification again.
        host.pause();
        host.deliverPush(push("chat_direct", "Mina", "later", "c1"));
        assertTrue(shown().contains("pbc_chat Mina: later"));
    }

    @Test
    public void aTappedNotificationsPayloadComesBackOnce() throws Exception {
        host.deliverPush(push("chat_direct", "Mina", "hello", "c9"));
        host.tapNewestNotification();
        assertEquals(List.of("PbcPush.notification_opened()"), host.signals);
        // The payload is JSON of category and conversationId only, without title and body; a
        // second read returns empty.
        assertEquals("{\"category\":\"chat_direct\",\"conversationId\":\"c9\"}", host.call("PbcPush", "consumeLaunchPayload"));
        assertEquals("", host.call("PbcPush", "consumeLaunchPayload"));
    }
}
