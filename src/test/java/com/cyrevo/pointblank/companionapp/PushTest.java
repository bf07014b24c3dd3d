/*
 * Robolectric tests for MyFirebaseMessagingService: most tests build a RemoteMessage from key and
 * value pairs and hand it to a newly created service. They then check the notification posted
 * under a fixed id, the Realm rows stored, local broadcasts, which activity a tapped notification
 * opens, and the device token held on the server. Settings that change the outcome are written to
 * SharedPreferences before a push. Each test starts logged in as the Indonesia account.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrevo.pointblank.companionapp.model.db.ChatRoomRealm;
import com.cyrevo.pointblank.companionapp.model.db.ClanRoomRealm;
import com.cyrevo.pointblank.companionapp.model.db.GmRoomRealm;
import com.cyrevo.pointblank.companionapp.view.LoginActivity;
import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity;
import com.cyrevo.pointblank.companionapp.view.chat.ClanChatActivity;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private final AppRunner runner = new AppRunner();
    private NotificationManager notifications;

    @Before
    public void logIn() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        notifications = (NotificationManager) runner.current.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Each call builds and creates a new service through Robolectric, so onCreate has run before a
     * message or token arrives.
     */
    private MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Pairs alternate key and value: push("a", "1", "b", "2") puts a=1 and b=2 into the bundle; an
     * odd count makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private void push(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        // All notifications are cancelled first, so a shown(id) check after a push sees only what
        // that push posted.
        notifications.cancelAll();
        service().onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * A messageType 1 push from JuanRifle (90002) to BudiSniper (90001).
     */
    private void whisper(String text) {
        push("messageType", "1", "senderUid", "90002", "receiverUid", "90001", "message", text,
                "senderNick", "JuanRifle", "receiverNick", "BudiSniper", "sendDate", "2026-12-17 10:00:00");
    }

    /**
     * Booleans go in with putBoolean; any other value is cast to String.
     */
    private void prefs(String file, String key, Object value) {
        android.content.SharedPreferences.Editor editor = runner.current.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        // commit writes at once, so the service sees the value on the next push.
        editor.commit();
    }

    /**
     * Returns null when nothing is posted under the id, which the assertNull checks rely on.
     */
    private Notification shown(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    private String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void aNewsNotificationHonoursItsSetting() {
        // A push with only notification-payload title and body is shown under id 6627 with that
        // title.
        push("gcm.n.title", "Winter event", "gcm.n.body", "Double EXP");
        assertEquals("Winter event", title(shown(6627)));
        // With the news setting off, the same push posts nothing.
        prefs("PREFERENCES_NAME_SETTING", "KEY_IS_ALLOW_PUSH_NEWS_EVENT", false);
        push("gcm.n.title", "Winter event", "gcm.n.body", "Double EXP");
        assertNull(shown(6627));
    }

    @Test
    public void aWhisperIsStoredAndNotifiedUnlessOffBlockedOrThatChatIsOpen() {
        // The message is stored in the Realm chat room keyed by the sender's uid.
        whisper("(haha) you idiot");
        ChatRoomRealm room = Realm.getDefaultInstance().where(ChatRoomRealm.class).equalTo("friendUid", 90002L).findFirst();
        // The stored text is filtered: "(haha) you idiot" becomes "you *****", the token in
        // brackets removed and the five-letter word replaced by five asterisks.
        assertEquals("you *****", room.getMessages().get(0).getMessage());
        assertEquals("JuanRifle", title(shown(6628)));
        // The chatting state holding the sender's uid suppresses the notification.
        prefs("PREFERENCES_NAME_STATE", "KEY_CURRENT_CHATTING_STATE", "90002");
        whisper("are you there");
        assertNull(shown(6628));
        // Any other uid, here 90003, lets it show again.
        prefs("PREFERENCES_NAME_STATE", "KEY_CURRENT_CHATTING_STATE", "90003");
        whisper("still there");
        assertNotNull(shown(6628));
        // A true value under the key formed from receiver uid then sender uid, "9000190002",
        // suppresses the notification.
        prefs("NAME_FRIEND_qreqerqwerwq", "9000190002", true);
        whisper("hello");
        assertNull(shown(6628));
        prefs("NAME_FRIEND_qreqerqwerwq", "9000190002", false);
        // Turning off the one-to-one chat setting suppresses it too.
        prefs("PREFERENCES_NAME_SETTING", "KEY_IS_ALLOW_PUSH_CHAT1V1_MESSAGES", false);
        whisper("bye");
        assertNull(shown(6628));
        // All five whispers were stored, including the three that posted nothing, so storing does
        // not depend on the notification settings.
        assertEquals(5, room.getMessages().size());
    }

    @Test
    public void clanMessagesAndJoinRowsAreStoredAndNotifiedUnlessThatClanIsOpen() {
        // Type 2 is a clan message; its notification, id 6629, is titled "Clan <" + clan name +
        // ">".
        push("messageType", "2", "senderUid", "90003", "receiverUid", "90001", "message", "gg", "senderNick", "SomchaiAce",
                "receiverNick", "BudiSniper", "sendDate", "2026-12-17 10:00:00", "level", "3", "clanId", "7", "clanName", "Red Fangs");
        assertEquals("Clan <Red Fangs>", title(shown(6629)));
        // With the clan chat for clan 7 marked open, the type 3 push that follows posts nothing.
        prefs("PREFERENCES_NAME_STATE", "KEY_CURRENT_CLAN_CHATTING_STATE", "7");
        push("messageType", "3", "clanId", "7", "targetUid", "90002", "targetNick", "JuanRifle", "clanName", "Red Fangs", "sendDate", "2026-12-17 11:00:00");
        assertNull(shown(6629));
        // Both pushes were still stored in clan room 7, in order; the join row's text is built
        // from targetNick, and it keeps type 3.
        ClanRoomRealm room = Realm.getDefaultInstance().where(ClanRoomRealm.class).equalTo("clanId", 7).findFirst();
        assertEquals("gg", room.getMessageList().get(0).getMessage());
        assertEquals("JuanRifle has joined the clan.", room.getMessageList().get(1).getMessage());
        assertEquals(3, room.getMessageList().get(1).getMessageType());
    }

    @Test
    public void gmNoticesFriendLoginsAndFriendInfo() {
        List<String> broadcasts = new ArrayList<>();
        // One receiver listens for both actions and records each broadcast as action plus ":" plus
        // the friendNickName extra.
        IntentFilter filter = new IntentFilter("login-notification-filter");
        filter.addAction("friend-add-notification-filter");
        LocalBroadcastManager.getInstance(runner.current).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction() + ":" + intent.getStringExtra("friendNickName"));
            }
        }, filter);
        // Type 0 is a GM notice: posted under 6627, the same id as news, with the title "GM
        // notices", and stored in GmRoomRealm.
        push("messageType", "0", "message", "Maintenance at 02:00", "sendDate", "2026-12-17 10:00:00", "countryCode", "ID");
        assertEquals("GM notices", title(shown(6627)));
        assertEquals("Maintenance at 02:00", Realm.getDefaultInstance().where(GmRoomRealm.class).findFirst().getMessageList().get(0).getMessage());
        // Type 5, a friend's log-in, posts with the friend's nickname as tag and id 6630, so each
        // friend gets a notification of their own.
        push("messageType", "5", "uid", "90001", "friendUID", "90002", "friendNickName", "JuanRifle");
        assertNotNull(shadowOf(notifications).getNotification("JuanRifle", 6630));
        // Type 6 carries the friend's data as a JSON string; the broadcast for it carries the
        // nickname from that JSON.
        push("messageType", "6", "uid", "90001", "state", "1", "isToast", "0", "friendInfo",
                "{\"uid\":\"90004\",\"rank\":\"6\",\"nickname\":\"RinaMedic\",\"nicknameColor\":\"0\",\"connState\":\"0\",\"appConnState\":\"1\",\"connStateTime\":\"\",\"ui8AuthLevel\":\"0\"}");
        // LocalBroadcastManager delivers on the main looper, so the looper is run until idle
        // before the list is compared: the log-in broadcast first, then the friend-add one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("login-notification-filter:JuanRifle", "friend-add-notification-filter:RinaMedic"), broadcasts);
    }

    @Test
    public void aNewTokenIsSentWhileSignedInAndAllowed() {
        // With the push setting off, a new token is not sent and the server record has no
        // deviceToken.
        prefs("PREFERENCES_NAME_SETTING", "KEY_IS_ALLOW_PUSH_MESSAGE_ver3", false);
        service().onNewToken("token-off");
        assertTrue(!server.server().find("serviceUid", "90001").has("deviceToken"));
        // Once the setting is on, the next token is stored on the server.
        prefs("PREFERENCES_NAME_SETTING", "KEY_IS_ALLOW_PUSH_MESSAGE_ver3", true);
        service().onNewToken("token-on");
        assertEquals("token-on", server.server().find("serviceUid", "90001").get("deviceToken").getAsString());
    }

    @Test
    public void aTappedNotificationOpensTheChatItNamesOrTheLogin() throws Exception {
        // Opening the intent saved in the whisper's PendingIntent leads to ChatActivity for 90002,
        // which shows the message.
        whisper("hi");
        runner.open(shadowOf(shown(6628).contentIntent).getSavedIntent());
        runner.settle();
        assertTrue(runner.current instanceof ChatActivity);
        assertEquals("90002", runner.current.getIntent().getStringExtra("KEY_SEARCH_UID"));
        assertTrue(runner.texts().contains("hi"));
        // A type 4 push posts under the clan id 6629, and its intent opens ClanChatActivity.
        push("messageType", "4", "clanId", "7", "targetUid", "90002", "targetNick", "JuanRifle", "clanName", "Red Fangs", "sendDate", "2026-12-17 11:00:00");
        runner.open(shadowOf(shown(6629).contentIntent).getSavedIntent());
        runner.settle();
        assertTrue(runner.current instanceof ClanChatActivity);
        push("messageType", "1", "senderUid", "90004", "receiverUid", "90001", "message", "again",
                "senderNick", "RinaMedic", "receiverNick", "BudiSniper", "sendDate", "2026-12-17 10:00:00");
        // The intent is taken before the restart; after it, the same tap opens LoginActivity
        // instead of a chat.
        Intent tap = shadowOf(shown(6628).contentIntent).getSavedIntent();
        runner.restart();
        runner.open(tap);
        runner.settle();
        assertTrue(runner.current instanceof LoginActivity);
    }

    @Test
    public void anOlderNotificationStillOpensItsOwnChat() throws Exception {
        push("messageType", "2", "senderUid", "90003", "receiverUid", "90001", "message", "gg all", "senderNick", "SomchaiAce",
                "receiverNick", "Red Fangs", "sendDate", "2026-12-17 11:10:00", "level", "3", "clanId", "7", "clanName", "Red Fangs");
        // The clan notification's PendingIntent is kept before a whisper is pushed, and that push
        // cancels all notifications.
        PendingIntent clan = shown(6629).contentIntent;
        whisper("hello budi");
        // The older intent still opens the clan chat with its own message, so the later whisper
        // did not change where it leads.
        runner.open(shadowOf(clan).getSavedIntent());
        runner.settle();
        assertTrue(runner.current instanceof ClanChatActivity);
        assertTrue(runner.texts().contains("gg all"));
        // The same holds for friend log-ins: JuanRifle's intent, taken before RinaMedic's push,
        // still carries uid 90002.
        push("messageType", "5", "uid", "90001", "friendUID", "90002", "friendNickName", "JuanRifle");
        PendingIntent juan = shadowOf(notifications).getNotification("JuanRifle", 6630).contentIntent;
        push("messageType", "5", "uid", "90001", "friendUID", "90004", "friendNickName", "RinaMedic");
        runner.open(shadowOf(juan).getSavedIntent());
        runner.settle();
        assertEquals("90002", runner.current.getIntent().getStringExtra("KEY_SEARCH_UID"));
    }
}
