/*
 * End-to-end chat tests. A class-wide ServerRule provides the backend, and before each test
 * AppRunner logs in and moves to the clan tab. Tests open a one-to-one or clan chat by tapping
 * on-screen texts and send through the message field. They then check the server's chatLog, the
 * visible texts and the Realm database. Incoming messages are injected by calling the messaging
 * service directly, and the server can be switched down and back up to force a send to fail.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.db.ChatRoomRealm;
import com.cyrevo.pointblank.companionapp.model.db.ClanRoomRealm;
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm;
import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity;
import com.cyrevo.pointblank.companionapp.view.chat.ChatViewLayout;
import com.cyrevo.pointblank.companionapp.view.chat.ClanChatActivity;

import chat.ChatItemType;

import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();
    /**
     * JUnit creates a fresh instance for each test, so each test gets its own runner and its own
     * back stack.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void logIn() throws Exception {
        // The account logged in here has uid 90001, as the later log and message assertions show.
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        runner.tap("#navigation_clan");
    }

    private void openChatWithJuan() throws Exception {
        // The row text includes the presence suffix, so this tap fails if the friend is shown as
        // offline.
        runner.tap("JuanRifle (online)");
        runner.tap("Chat");
        assertTrue(runner.current instanceof ChatActivity);
    }

    private void send(String text) throws Exception {
        runner.type("messageEditText", text);
        // A leading '#' makes tap find the view by its id rather than by the text it shows.
        runner.tap("#sendButton");
    }

    private String chatState() {
        // Holds the uid of the friend being chatted with. It is null when nothing is stored.
        return runner.current.getSharedPreferences("PREFERENCES_NAME_STATE", Context.MODE_PRIVATE).getString("KEY_CURRENT_CHATTING_STATE", null);
    }

    /**
     * Builds an unmanaged message that must go through copyToRealm before it can join a room's
     * list. Uid 90001 gets the user's own nick, and any other sender gets the friend's nick.
     */
    private MessageRealm message(int id, long sender, String text, int type) {
        MessageRealm m = new MessageRealm();
        m.setMessageId(id);
        m.setSenderUid(sender);
        m.setSenderNick(sender == 90001 ? "BudiSniper" : "JuanRifle");
        m.setSendDate("2026-12-10 10:00:00");
        m.setMessage(text);
        m.setMessageType(type);
        return m;
    }

    @Test
    public void aSentMessageIsMaskedSentStoredAndShownAgain() throws Exception {
        openChatWithJuan();
        assertEquals("90002", chatState());
        // Masking happens before the message is sent. The server log, in the form sender>receiver:
        // text, keeps the emoticon tag, while the bubble's text view shows only the masked words.
        send("(haha) hi you idiot");
        assertTrue(server.server().chatLog.contains("90001>90002: (haha) hi you *****"));
        assertTrue(runner.texts().contains("hi you *****"));
        Bundle reply = new Bundle();
        // A data message built the way a push would carry it, with every value a string and
        // messageType 1 as in the test's text messages.
        for (String[] pair : new String[][]{{"messageType", "1"}, {"senderUid", "90002"}, {"receiverUid", "90001"}, {"message", "hey"},
                {"senderNick", "JuanRifle"}, {"receiverNick", "BudiSniper"}, {"sendDate", "2026-12-17 10:00:00"}}) reply.putString(pair[0], pair[1]);
        // The service is built and its callback is called directly. settle then runs the
        // main-thread work it queued, so the open chat shows the reply.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(reply));
        runner.settle();
        assertTrue(runner.texts().contains("hey"));
        // The intent is kept so the same screen can be reopened after leaving with "<". The
        // reopened screen must show the sent message from storage and must not mark it as failed.
        Intent chat = runner.current.getIntent();
        runner.tap("<");
        runner.open(chat);
        assertTrue(runner.texts().contains("hi you *****"));
        assertFalse(runner.texts().contains("Failed"));
    }

    @Test
    public void aFailedMessageCanBeSentAgain() throws Exception {
        openChatWithJuan();
        // While the server is down the send fails, and the bubble shows Failed.
        server.down();
        send("are you there");
        assertTrue(runner.texts().contains("Failed"));
        server.up();
        // Tapping the failed bubble opens a dialog, and the test picks item 0 of its list to
        // resend.
        runner.tap("are you there");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        runner.settle();
        assertFalse(runner.texts().contains("Failed"));
        assertTrue(server.server().chatLog.contains("90001>90002: are you there"));
        // The resend replaces the failed message rather than adding a second one, so the room
        // still holds one message.
        assertEquals(1, storedMessages());
    }

    private int storedMessages() {
        // Reads the first chat room, which is the only room stored in this test.
        return Realm.getDefaultInstance().where(ChatRoomRealm.class).findFirst().getMessages().size();
    }

    @Test
    public void olderMessagesLoadOnScrollingToTheTop() throws Exception {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            ChatRoomRealm room = realm.copyToRealm(new ChatRoomRealm());
            room.setServiceUid(90001);
            room.setFriendUid(90002);
            // Stores 160 of the friend's messages in one room before the screen opens.
            for (int i = 1; i <= 160; i++) room.getMessages().add(realm.copyToRealm(message(i, 90002, "old " + i, 1)));
        });
        openChatWithJuan();
        ChatViewLayout chat = runner.current.findViewById(R.id.chatViewLayout);
        // Only the newest page is shown at first. Message 111 sits at adapter position 3 and 110
        // is absent, so the page holds 50 messages, 111 to 160.
        assertFalse(runner.texts().contains("old 110"));
        assertEquals("old 111", chat.getAdapter().getItems().get(3).getData().getMessage());
        RecyclerView list = runner.current.findViewById(R.id.recyclerView_chatViewLayout);
        // Scrolling this far past the top reaches the top whatever the row heights are, and that
        // triggers loading the next older page.
        list.scrollBy(0, -1_000_000);
        runner.settle();
        // One more page of 50 makes message 61 the first bubble.
        assertEquals("old 61", chat.getAdapter().getItems().get(3).getData().getMessage());
    }

    private long bubblesAfterScrollingToTheTop() throws Exception {
        RecyclerView list = runner.current.findViewById(R.id.recyclerView_chatViewLayout);
        list.scrollBy(0, -1_000_000);
        runner.settle();
        ChatViewLayout chat = runner.current.findViewById(R.id.chatViewLayout);
        // Every stored message comes from the friend, so every left bubble counts as one stored
        // message.
        return chat.getAdapter().getItems().stream().filter(item -> item.getType() == ChatItemType.TYPE_CHAT_BUBBLE_LEFT).count();
    }

    @Test
    public void aRoomShownWholeLoadsNoPageAgainOnScrollingToTheTop() throws Exception {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            ChatRoomRealm room = realm.copyToRealm(new ChatRoomRealm());
            room.setServiceUid(90001);
            room.setFriendUid(90002);
            ClanRoomRealm clan = realm.copyToRealm(new ClanRoomRealm());
            clan.setUserUid(90001);
            clan.setClanId(7);
            // Stores 60 messages each in the friend's room and in clan 7's room. After scrolling
            // to the top, both screens must show exactly 60 bubbles, so no page is added twice.
            for (int i = 1; i <= 60; i++) {
                room.getMessages().add(realm.copyToRealm(message(i, 90002, "old " + i, 1)));
                clan.getMessageList().add(realm.copyToRealm(message(i, 90002, "old " + i, 1)));
            }
        });
        runner.tap("Clan chat");
        assertEquals(60, bubblesAfterScrollingToTheTop());
        runner.tap("<");
        openChatWithJuan();
        assertEquals(60, bubblesAfterScrollingToTheTop());
    }

    @Test
    public void theClanTabListsTheClanAndItsChatShowsJoinRowsAndSends() throws Exception {
        // The clan tab lists the clan's name and its members, each with a presence suffix.
        assertTrue(runner.texts().contains("Red Fangs"));
        assertTrue(runner.texts().contains("RinaMedic (offline)"));
        Realm.getDefaultInstance().executeTransaction(realm -> {
            ClanRoomRealm room = realm.copyToRealm(new ClanRoomRealm());
            room.setUserUid(90001);
            room.setClanId(7);
            // Message type 3 is the join row that the chat must display.
            room.getMessageList().add(realm.copyToRealm(message(1, 90003, "SomchaiAce has joined", 3)));
        });
        runner.tap("Clan chat");
        assertTrue(runner.current instanceof ClanChatActivity);
        assertTrue(runner.texts().contains("SomchaiAce has joined"));
        send("hello clan");
        // Clan messages are logged with clan:ID as the receiver.
        assertTrue(server.server().chatLog.contains("90001>clan:7: hello clan"));
        runner.tap("<");

        // A second account logs in over HTTP straight to the local server, so the app learns of it
        // only through the broadcast below.
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:8088/account/accountlogin?countryCode=ID&userId=rina01&userPasswd=Rina1234!").openConnection();
        login.setRequestMethod("POST");
        assertEquals(200, login.getResponseCode());
        // A local broadcast with this action makes the clan list refresh, and after settle the
        // member shows as online.
        LocalBroadcastManager.getInstance(runner.current).sendBroadcast(new Intent("login-notification-filter"));
        runner.settle();
        assertTrue(runner.texts().contains("RinaMedic (online)"));
    }
}
