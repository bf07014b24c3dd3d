/*
 * Receives Firebase Cloud Messaging pushes, stores chat, clan and notice messages through the
 * Realm held by ChatFilterConfig, and shows system notifications that per-user settings can switch
 * off. onCreate opens five SharedPreferences files that every later handler reads, so the message
 * and token callbacks depend on it having run first. A push with a notification payload is shown
 * as an event notice, and a data-only push is dispatched on its "messageType" value to whisper,
 * clan whisper, clan join or leave, GM notice, friend login or friend info handling. Chat handlers
 * write a record first, then decide whether to wake the screen and notify, based on which
 * conversation the app reports as open. onNewToken sends a refreshed token to the server through
 * PointBlankApiModel when a user uid is stored.
 */
package com.cyrevo.pointblank.companionapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chat.ChatRecord
import chat.ClanChatRecord
import chat.ClanWhisperRecord
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyrevo.PointBlank.CompanionApp.R
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel
import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.view.CountryCode
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication
import com.cyrevo.pointblank.companionapp.view.initial.InitialActivity
import filter.ChatFilterConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import listener.EventListener
import localization.Language
import notice.GmNoticeRecord
import observer.DeviceTokenObserver
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs as the app's messaging service and also implements EventListener, whose onEvent callback
 * does nothing here.
 */
class MyFirebaseMessagingService : FirebaseMessagingService(), EventListener {
    /**
     * Notification toggles read in onMessageReceived; every toggle is read with default true, so a
     * key that was never written allows that kind of notification.
     */
    lateinit var settingsPrefs: SharedPreferences
    /**
     * Which screen the UI reports as open: the string keys hold the uid of the open whisper peer
     * or the id of the open clan chat (null when none), and a boolean key marks the GM notice
     * screen as in the foreground.
     */
    lateinit var statePrefs: SharedPreferences
    /**
     * Holds the local user's uid under a fixed key; every handler that needs it stops early when
     * it is absent.
     */
    lateinit var accountPrefs: SharedPreferences
    /**
     * Favourite flags keyed by the local uid followed by the friend uid; read only for login
     * notices, with default true, so a friend with no stored flag counts as a favourite.
     */
    lateinit var favoritePrefs: SharedPreferences
    /**
     * Block flags keyed by two uids joined as strings, default false; for example uids "100" and
     * "200" give the key "100200".
     */
    lateinit var friendPrefs: SharedPreferences

    /**
     * The service framework runs onCreate before delivering messaging callbacks, which matters
     * because reading any of the lateinit preference fields before this point throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        super.onCreate()
        settingsPrefs = getSharedPreferences(
            "PREFERENCES_NAME_SETTING",
            MODE_PRIVATE
        )
        statePrefs = getSharedPreferences(
            "PREFERENCES_NAME_STATE",
            MODE_PRIVATE
        )
        accountPrefs = getSharedPreferences(
            "ruigeiwerndiobnirko",
            MODE_PRIVATE
        )
        favoritePrefs = getSharedPreferences(
            "NAME_FRIEND_FAVORITE",
            MODE_PRIVATE
        )

        friendPrefs = getSharedPreferences(
            "NAME_FRIEND_qreqerqwerwq",
            MODE_PRIVATE
        )
    }

    override fun onEvent(event: Int) {
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val notification = message.notification
        val data = message.data
        // A notification payload takes priority: its data keys are only forwarded as extras, and
        // the messageType dispatch below is never reached for such a push.
        if (notification != null) {
            val isAllowEventNotice =
                settingsPrefs.getBoolean("KEY_IS_ALLOW_PUSH_NEWS_EVENT", true)
            // When the event setting is off, the push is dropped entirely and nothing is stored.
            if (isAllowEventNotice) {
                val title = notification.title
                val body = notification.body
                // Wakes the screen only if it is currently off; the notification is posted in
                // either case.
                wakeUpScreen()
                val intent = Intent(
                    this@MyFirebaseMessagingService, InitialActivity::class.java
                )

                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                // This branch uses the capitalised keys MessageType and MessageData, unlike the
                // lowercase messageType of data-only pushes, and passes both to InitialActivity
                // unchanged as extras.
                if (data.size > 0) {
                    val messageType = data["MessageType"]
                    val messageData = data["MessageData"]
                    intent.putExtra("MessageType", messageType)
                    intent.putExtra("MessageData", messageData)
                }

                showNotification(
                    title,
                    body,
                    intent,
                    "CHANNEL_ID_EVENT",
                    "CHANNEL_NAME_EVENT"
                )
            }
        } else if (data != null && data.size > 0) {
            // Data-only pushes are expected to carry messageType; when the key is missing, the !!
            // throws before any dispatch.
            val messageType = data["messageType"]!!
            // Type 1 is a one-to-one whisper; the same code handles messages the local user
            // received and messages they sent, told apart by comparing uids further down.
            if (messageType == "1") {
                val senderUid = data["senderUid"]
                val receiverUid = data["receiverUid"]
                val message1v1 = data["message"]!!
                val countryCode = (application as PointBlankApplication).countryCode
                // parseEmoticon yields a pair of emoticon data and matched Language, or null; when
                // it is null both locals stay null and the message is treated as plain text.
                val emoticonDataWithEncodedString =
                    EmoticonData.parseEmoticon(message1v1, countryCode)
                var emoticonData: EmoticonData? = null
                var emoticonMatch: Language? = null
                if (emoticonDataWithEncodedString != null) {
                    emoticonData = emoticonDataWithEncodedString.first
                    emoticonMatch = emoticonDataWithEncodedString.second
                }
                // This plain filtered text is what notifications show, while the stored record
                // gets the emoticon-stripped version computed next whenever an emoticon was found.
                val cleanedStringMessage1v1 = ChatFilterConfig.filter(message1v1)
                val filteredMessage1v1 = if (emoticonData != null) {
                    var message1v1First = message1v1
                    if (message1v1First.endsWith("\u0000")) {
                        message1v1First = message1v1First.substring(0, message1v1First.length - 1)
                    }
                    val message1v1Second =
                        EmoticonData.subStringEmoticon(message1v1First, emoticonData, countryCode, emoticonMatch!!)
                    ChatFilterConfig.filter(message1v1Second)
                } else {
                    cleanedStringMessage1v1
                }
                val senderNick = data["senderNick"]
                val receiverNick = data["receiverNick"]
                val sendDate = data["sendDate"]
                // Uids are checked only after filtering; a push missing either uid stores nothing
                // and shows nothing.
                if (senderUid == null || receiverUid == null) {
                    return
                }
                // The stored uid is compared as a string with the push's uids; they are converted
                // to Long only for the record, and non-numeric text there throws
                // NumberFormatException.
                val myUid = accountPrefs.getString("weiokleqiokldvklariwetud", null) ?: return

                // When the stored uid matches neither the receiver nor the sender, the message is
                // neither stored nor notified.
                if (myUid == receiverUid) {
                    // Received
                    addRealmChatRecord(
                        senderUid.toLong(),
                        senderNick,
                        receiverUid.toLong(),
                        false,
                        receiverNick,
                        sendDate,
                        filteredMessage1v1,
                        emoticonData
                    )
                    val isGetMessage =
                        settingsPrefs.getBoolean("KEY_IS_ALLOW_PUSH_CHAT1V1_MESSAGES", true)
                    // The block key is the receiver uid followed by the sender uid, and here the
                    // receiver is the local user, which gives the same key as handleClanEvent's
                    // local-uid-plus-target form.
                    val isBlockFriend = friendPrefs.getBoolean(receiverUid + senderUid, false)
                    if (isGetMessage && !isBlockFriend) {
                        val currentChattingState =
                            statePrefs.getString("KEY_CURRENT_CHATTING_STATE", null)
                        // Null means no whisper conversation is open, so the screen is woken and
                        // the user notified; otherwise the user is notified without waking the
                        // screen, unless the open conversation is with this sender.
                        if (currentChattingState == null) {
                            wakeUpScreen()
                            showChatNotification(
                                senderNick,
                                cleanedStringMessage1v1,
                                "CHANNEL_ID_CHAT1v1",
                                "CHANNEL_NAME_CHAT1v1",
                                data
                            )
                        } else {
                            if (!currentChattingState.equals(senderUid)) {
                                showChatNotification(
                                    senderNick,
                                    cleanedStringMessage1v1,
                                    "CHANNEL_ID_CHAT1v1",
                                    "CHANNEL_NAME_CHAT1v1",
                                    data
                                )
                            }
                        }
                    }
                } else if (myUid == senderUid) {
                    // Send
                    addRealmChatRecord(
                        senderUid.toLong(),
                        senderNick,
                        receiverUid.toLong(),
                        true,
                        receiverNick,
                        sendDate,
                        filteredMessage1v1,
                        emoticonData
                    )
                }
            } else if (messageType == "2") {
                // Type 2 is a clan whisper, handled like type 1 but stored as a ClanWhisperRecord
                // that also carries the clan id, clan name and level.
                val senderUid = data["senderUid"]
                val receiverUid = data["receiverUid"]
                val message1v1 = data["message"]!!
                val countryCode = (application as PointBlankApplication).countryCode
                val emoticonDataWithEncodedString =
                    EmoticonData.parseEmoticon(message1v1, countryCode)
                var emoticonData: EmoticonData? = null
                var emoticonMatch: Language? = null
                if (emoticonDataWithEncodedString != null) {
                    emoticonData = emoticonDataWithEncodedString.first
                    emoticonMatch = emoticonDataWithEncodedString.second
                }
                val cleanedStringMessageClan = ChatFilterConfig.filter(message1v1)
                val filteredMessageClan = if (emoticonData != null) {
                    var message1v1First = message1v1
                    if (message1v1First.endsWith("\u0000")) {
                        message1v1First = message1v1First.substring(0, message1v1First.length - 1)
                    }
                    val message1v1Second =
                        EmoticonData.subStringEmoticon(message1v1First, emoticonData, countryCode, emoticonMatch!!)
                    ChatFilterConfig.filter(message1v1Second)
                } else {
                    cleanedStringMessageClan
                }
                val senderNick = data["senderNick"]
                val receiverNick = data["receiverNick"]
                val sendDate = data["sendDate"]
                val level = data["level"]
                val clanId = data["clanId"]
                val clanName = data["clanName"]
                // Unlike type 1, the uids are not null-checked up front; the !! calls on
                // senderUid, receiverUid, clanId and level below throw when those keys are absent,
                // and toInt or toLong throw on non-numeric text.
                val myUid = accountPrefs.getString("weiokleqiokldvklariwetud", null) ?: return

                // A missing receiverUid never equals the non-null stored uid, so the push falls
                // through to the sender comparison.
                if (myUid == receiverUid) {
                    // Received
                    addRealmClanWhisperRecord(
                        false,
                        senderUid!!.toLong(),
                        receiverUid.toLong(),
                        clanId!!.toInt(),
                        clanName,
                        senderNick,
                        receiverNick,
                        sendDate,
                        filteredMessageClan,
                        level!!.toInt(),
                        emoticonData
                    )

                    val isGetMessage =
                        settingsPrefs.getBoolean("KEY_IS_ALLOW_PUSH_CLAN_MESSAGES", true)
                    val isBlockFriendClan = friendPrefs.getBoolean(receiverUid + senderUid, false)
                    if (isGetMessage && !isBlockFriendClan) {
                        val currentChattingState = statePrefs.getString(
                            "KEY_CURRENT_CLAN_CHATTING_STATE", null
                        )
                        // The title is the clan tab label followed by the clan name in angle
                        // brackets; for example, a clanName of "Alpha" adds " <Alpha>".
                        val title =
                            getString(R.string.community_tabLabel_Clan) + " <$clanName>"
                        if (currentChattingState == null) {
                            wakeUpScreen()
                            showChatNotification(
                                title,
                                "$senderNick: $cleanedStringMessageClan",
                                "CHANNEL_ID_CLANCHAT",
                                "CHANNEL_NAME_CLANCHAT",
                                data
                            )
                        } else {
                            // The clan chat state key holds the id of the clan whose chat is open,
                            // so it is compared with clanId rather than with a uid.
                            if (!currentChattingState.equals(clanId)) {
                                showChatNotification(
                                    title,
                                    "$senderNick: $cleanedStringMessageClan",
                                    "CHANNEL_ID_CLANCHAT",
                                    "CHANNEL_NAME_CLANCHAT",
                                    data
                                )
                            }
                        }
                    }
                } else if (myUid == senderUid) {
                    // Send
                    addRealmClanWhisperRecord(
                        true,
                        senderUid.toLong(),
                        receiverUid!!.toLong(),
                        clanId!!.toInt(),
                        clanName,
                        senderNick,
                        receiverNick,
                        sendDate,
                        filteredMessageClan,
                        level!!.toInt(),
                        emoticonData
                    )
                }
            } else if (messageType == "3") {
                // Types 3 and 4 share handleClanEvent and differ only in the localized action text
                // appended after the nickname.
                handleClanEvent(messageType, data, getString(R.string.has_joined))
            } else if (messageType == "4") {
                handleClanEvent(messageType, data, getString(R.string.has_left))
            } else if (messageType == "0") {
                // Type 0 is a GM notice; it is stored before the uid check below, so it is
                // recorded even when no user uid is saved.
                val noticeMessage = data["message"]
                val sendDate = data["sendDate"]
                val countryCode = data["countryCode"]
                addRealmGmNotice(countryCode, sendDate, noticeMessage, messageType, 1)
                val myUid = accountPrefs.getString("weiokleqiokldvklariwetud", null)
                if (myUid == null) {
                    return
                }
                val isGetMessage = settingsPrefs.getBoolean(
                    "KEY_IS_ALLOW_PUSH_GM_NOTICE",
                    true
                )
                if (isGetMessage) {
                    // The foreground flag only decides whether to wake the screen; the notice is
                    // posted on the event channel either way.
                    val isFront =
                        statePrefs.getBoolean("KEY_IS_FOREGROUND_GM_NOTICE_CHATTING_STATE", false)
                    if (isFront) {
                        showChatNotification(
                            getString(R.string.setting_push_gm_notice),
                            noticeMessage,
                            "CHANNEL_ID_EVENT",
                            "CHANNEL_NAME_EVENT",
                            data
                        )
                    } else {
                        wakeUpScreen()
                        showChatNotification(
                            getString(R.string.setting_push_gm_notice),
                            noticeMessage,
                            "CHANNEL_ID_EVENT",
                            "CHANNEL_NAME_EVENT",
                            data
                        )
                    }
                }
            } else if (messageType == "5") {
                // Type 5 reports that a friend logged in; the tap intent is built before any
                // setting is checked.
                val intent = Intent(
                    this@MyFirebaseMessagingService, InitialActivity::class.java
                )

                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                if (data.size > 0) {
                    val nickName = data["friendNickName"]
                    val titleString = getString(R.string.is_connected_to_the_game)
                    val receiverUid = data["uid"]
                    val loginedFriendUID = data["friendUID"]
                    val myUid = accountPrefs.getString("weiokleqiokldvklariwetud", null)
                    // These extras copy the shape of a type 1 chat notification, with the friend
                    // as sender and an empty receiver nickname, so InitialActivity receives the
                    // same keys as for a whisper tap.
                    intent.putExtra(
                        "MessageType", "PUSH_MESSAGE_TYPE_CHAT_WHISPER_STRING"
                    )
                    intent.putExtra("messageType", "1")
                    intent.putExtra("senderUid", loginedFriendUID)
                    intent.putExtra("receiverUid", receiverUid)
                    intent.putExtra("senderNick", nickName)
                    intent.putExtra("receiverNick", "")
                    // Only the user the push is addressed to is notified; a missing uid key makes
                    // the !! throw.
                    if (receiverUid!! == myUid) {
                        val isGetMessage =
                            settingsPrefs.getBoolean("KEY_IS_ALLOW_PUSH_LOGIN_NOTICE", true)
                        val isBookmarkFriend =
                            favoritePrefs.getBoolean(myUid + loginedFriendUID, true)
                        val isBlockFriend = friendPrefs.getBoolean(myUid + loginedFriendUID, false)
                        // All three conditions must hold: the login setting is on, the friend
                        // counts as a favourite (true when never stored), and the friend is not
                        // blocked.
                        if (isGetMessage && isBookmarkFriend && !isBlockFriend) {
                            // The local broadcast reaches only receivers registered in this app
                            // process, and it is sent before the notification is posted.
                            val loginIntent = Intent("login-notification-filter")
                            loginIntent.putExtra("friendUID", loginedFriendUID)
                            loginIntent.putExtra("friendNickName", nickName)
                            LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService)
                                .sendBroadcast(loginIntent)
                            // The friend's nickname is the title, and it is also the notification
                            // tag in showNotification, so each friend keeps their own login
                            // notification.
                            showNotification(
                                nickName,
                                titleString,
                                intent,
                                "CHANNEL_ID_LOGIN",
                                "CHANNEL_NAME_LOGIN"
                            )
                        }
                    }
                }
            } else if (messageType == "6") {
                // Malformed friendInfo JSON is only printed; any messageType other than those
                // handled above is ignored.
                try {
                    handleFriendInfo(data)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Parses the friendInfo JSON string and forwards its fields, together with uid, state and
     * isToast from the push, as a local broadcast. A missing JSON key or invalid JSON throws
     * JSONException to the caller, and a missing friendInfo key makes the !! throw.
     */
    @Throws(JSONException::class)
    fun handleFriendInfo(data: Map<String, String>) {
        val friendInfo = JSONObject(data["friendInfo"]!!)
        val uid = data["uid"]
        val state = data["state"]
        val isToast = data["isToast"]
        val friendUID = friendInfo.getString("uid")
        val rank = friendInfo.getString("rank")
        val nickName = friendInfo.getString("nickname")
        val nickNameColor = friendInfo.getString("nicknameColor")
        val connState = friendInfo.getString("connState")
        val appConnState = friendInfo.getString("appConnState")
        val connStateTime = friendInfo.getString("connStateTime")
        val ui8AuthLevel = friendInfo.getString("ui8AuthLevel")
        // Friends whose auth level is 100 or 50 produce no broadcast; a non-numeric level throws
        // NumberFormatException, which the caller's JSONException catch does not cover.
        if (Integer.parseInt(ui8AuthLevel) == 100 || Integer.parseInt(ui8AuthLevel) == 50) {
            return
        }
        // Every extra is put as a string, including numeric fields such as rank and ui8AuthLevel,
        // so receivers must read them with getStringExtra.
        val intent = Intent("friend-add-notification-filter")
        intent.putExtra("uid", uid)
        intent.putExtra("state", state)
        intent.putExtra("isToast", isToast)
        intent.putExtra("friendUID", friendUID)
        intent.putExtra("rank", rank)
        intent.putExtra("friendNickName", nickName)
        intent.putExtra("nicknameColor", nickNameColor)
        intent.putExtra("connState", connState)
        intent.putExtra("appConnState", appConnState)
        intent.putExtra("connStateTime", connStateTime)
        intent.putExtra("ui8AuthLevel", ui8AuthLevel)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Handles clan join and leave pushes: builds the text "nick action", stores it as a
     * ClanChatRecord before any uid check, and then notifies under the same clan rules as clan
     * whispers. clanId and targetUid are required; the !! throws without them.
     */
    fun handleClanEvent(messageType: String, data: Map<String, String>, action: String) {
        val pushClanId = data["clanId"]!!
        val pushTargetUid = data["targetUid"]!!
        val pushTargetNick = data["targetNick"]
        val pushClanName = data["clanName"]
        val pushSendDate = data["sendDate"]
        // For example, a targetNick of "Nick" with the joined text gives "Nick " followed by that
        // text; a missing nickname is concatenated as the text "null".
        val message = pushTargetNick + " " + action
        addRealmClanChatRecord(
            pushClanId,
            pushTargetUid,
            pushTargetNick,
            pushSendDate,
            message,
            messageType,
            pushClanName
        )
        val myUid = accountPrefs.getString("weiokleqiokldvklariwetud", null) ?: return
        val isGetMessage =
            settingsPrefs.getBoolean("KEY_IS_ALLOW_PUSH_CLAN_MESSAGES", true)
        // The block key is the local uid followed by the target uid, the same order the whisper
        // handlers use with receiver then sender.
        val isBlockFriendClan = friendPrefs.getBoolean(myUid + pushTargetUid, false)
        if (isGetMessage && !isBlockFriendClan) {
            val currentChattingState =
                statePrefs.getString("KEY_CURRENT_CLAN_CHATTING_STATE", null)
            val title = getString(R.string.community_tabLabel_Clan) + " <$pushClanName>"
            // A null state means no clan chat is open, so the screen is woken; otherwise the user
            // is notified silently unless the open clan is this one.
            if (currentChattingState == null) {
                wakeUpScreen()
                showChatNotification(
                    title, message, "CHANNEL_ID_CLANCHAT", "CHANNEL_NAME_CLANCHAT", data
                )
            } else {
                if (!currentChattingState.equals(pushClanId)) {
                    showChatNotification(
                        title, message, "CHANNEL_ID_CLANCHAT", "CHANNEL_NAME_CLANCHAT", data
                    )
                }
            }
        }
    }

    /**
     * Shows one notification on channelID and opens the given intent when tapped. PendingIntent
     * identity ignores extras, so each channel and title has its own request code, as each
     * notification has its own id and tag: with FLAG_UPDATE_CURRENT a new notification updates only
     * the tap target of its own channel, and a login notice only that of its own friend.
     */
    fun showNotification(
        title: String?,
        body: String?,
        intent: Intent,
        channelID: String,
        channelName: String
    ) {

        // Android 12 and later require an explicit mutability flag on PendingIntents, so the
        // immutable form is used there and older versions keep FLAG_UPDATE_CURRENT alone.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                (channelID + title).hashCode(),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                this,
                (channelID + title).hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // BigTextStyle lets long bodies expand instead of being cut to one line.
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(body)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val manager = getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager
        val builder: NotificationCompat.Builder

        // Channels exist from Android 8; once a channel id has been created, later calls do not
        // change its importance, lights or vibration, so changing those needs a new channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            builder = NotificationCompat.Builder(this, channelID)
            val notificationChannel =
                NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            manager.createNotificationChannel(notificationChannel)
        } else {
            // Before Android 8 there are no channels, so the builder without a channel id is used
            // and priority and defaults from the chain below control how the notification alerts.
            builder = NotificationCompat.Builder(this)
        }

        val notificationColorLightText = ContextCompat.getColor(this, R.color.pointBlankBlueText)

        builder.setSmallIcon(R.drawable.ic_pb_notification)
        // The priority, sound and defaults set here affect only pre-Android 8 devices; on newer
        // ones the channel's IMPORTANCE_HIGH decides.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColorized(true)
            .setColor(notificationColorLightText)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setStyle(bigTextStyle)
            .setSound(defaultSoundUri)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)

        // Event, whisper and clan notifications each use one fixed id, so a new one replaces the
        // previous notification on the same channel instead of stacking; a channel id outside
        // these four posts nothing.
        if (channelID == "CHANNEL_ID_EVENT") {
            manager.notify(
                6627, builder.build()
            )
        } else if (channelID == "CHANNEL_ID_CHAT1v1") {
            manager.notify(
                6628, builder.build()
            )
        } else if (channelID == "CHANNEL_ID_CLANCHAT") {
            manager.notify(
                6629, builder.build()
            )
        } else if (channelID == "CHANNEL_ID_LOGIN") {
            // Login notices add the title as a tag, so the id stays the same while each friend
            // nickname gets its own notification slot.
            manager.notify(
                title, 6630, builder.build()
            )
        }
    }

    /**
     * Acts only when the screen is not interactive: it takes a screen lock that turns the display
     * on and a CPU lock, both with the same tag.
     */
    fun wakeUpScreen() {
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        if (!pm.isInteractive) {
            val wl: PowerManager.WakeLock = pm.newWakeLock(
                (PowerManager.FULL_WAKE_LOCK xor PowerManager.ACQUIRE_CAUSES_WAKEUP xor
                        PowerManager.ON_AFTER_RELEASE),
                "MH24:SCREENLOCK"
            )
            // The timed acquire releases each lock after 2000 ms, so no release call is needed.
            wl.acquire(2000)

            val wl_cpu: PowerManager.WakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "MH24:SCREENLOCK"
            )
            wl_cpu.acquire(2000)
        }
    }

    /**
     * Builds the tap intent for chat-style notifications and passes it to showNotification.
     * MessageType is fixed to the whisper marker for every caller, so whisper, clan, clan event
     * and GM notice taps all reach InitialActivity with the same set of keys; keys missing from
     * the push are put as null extras.
     */
    fun showChatNotification(
        title: String?,
        body: String?,
        channelID: String,
        channelName: String,
        data: Map<String, String>
    ) {
        val intent =
            Intent(this, InitialActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        if (data.size > 0) {
            val messageType = data["messageType"]
            val senderUid = data["senderUid"]
            val receiverUid = data["receiverUid"]
            val senderNick = data["senderNick"]
            val receiverNick = data["receiverNick"]
            val clanId = data["clanId"]
            val clanName = data["clanName"]
            intent.putExtra(
                "MessageType", "PUSH_MESSAGE_TYPE_CHAT_WHISPER_STRING"
            )
            intent.putExtra("messageType", messageType)
            intent.putExtra("senderUid", senderUid)
            intent.putExtra("receiverUid", receiverUid)
            intent.putExtra("senderNick", senderNick)
            intent.putExtra("receiverNick", receiverNick)
            intent.putExtra("clanId", clanId)
            intent.putExtra("clanName", clanName)
        }
        showNotification(title, body, intent, channelID, channelName)
    }

    /**
     * Each addRealm helper builds a record object from the chat or notice package and passes it to
     * executeTransaction on ChatFilterConfig.realm, so what gets written is decided inside that
     * record class.
     */
    private fun addRealmChatRecord(
        senderUID: Long,
        senderNickName: String?,
        receiverUID: Long,
        sent: Boolean,
        receiverNickName: String?,
        sendDate: String?,
        message: String?,
        emoticonData: EmoticonData?
    ) {
        val realm = ChatFilterConfig.realm
        realm.executeTransaction(
            ChatRecord(
                senderUID, senderNickName, receiverUID,
                sent, receiverNickName, sendDate, message, emoticonData
            )
        )
    }

    /**
     * Called for both directions of a clan whisper; sent is true when the local user is the
     * sender.
     */
    private fun addRealmClanWhisperRecord(
        sent: Boolean,
        senderUID: Long,
        receiverUID: Long,
        clanID: Int,
        clanName: String?,
        senderNickName: String?,
        receiverNickName: String?,
        sendDate: String?,
        message: String,
        level: Int,
        emoticonData: EmoticonData?
    ) {
        val realm = ChatFilterConfig.realm
        realm.executeTransaction(
            ClanWhisperRecord(
                sent,
                senderUID,
                receiverUID,
                clanID,
                clanName,
                senderNickName,
                receiverNickName,
                sendDate,
                message,
                level,
                emoticonData
            )
        )
    }

    /**
     * Clan events keep their ids as strings, unlike clan whispers, which convert clanId to Int and
     * uids to Long.
     */
    private fun addRealmClanChatRecord(
        clanId: String?,
        targetUid: String?,
        targetNickName: String?,
        sendDate: String?,
        content: String?,
        messageType: String?,
        clanName: String?
    ) {
        val realm = ChatFilterConfig.realm
        realm.executeTransaction(
            ClanChatRecord(
                clanId,
                targetUid,
                targetNickName,
                sendDate,
                content,
                messageType,
                clanName
            )
        )
    }

    /**
     * The type 0 handler passes the push's countryCode as the first argument and always passes 1
     * for isRead.
     */
    private fun addRealmGmNotice(
        senderNick: String?,
        sendDate: String?,
        message: String?,
        messageType: String,
        isRead: Int
    ) {
        val realm = ChatFilterConfig.realm
        realm.executeTransaction(
            GmNoticeRecord(
                senderNick,
                sendDate,
                message,
                messageType,
                isRead
            )
        )
    }

    /**
     * Called when a new messaging token is issued. The token is sent only when a user uid is
     * stored, the application has both an apiModel and a countryCode, and the push-message setting
     * (default true) is on; otherwise this method does not register it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        val application = getApplication() as PointBlankApplication

        val myUid =
            accountPrefs.getString("weiokleqiokldvklariwetud", null) ?: return

        val apiModel: PointBlankApiModel? = application.apiModel
        val countryCode: CountryCode? = application.countryCode

        if (apiModel != null && countryCode != null) {
            // Opens the same settings file as settingsPrefs by name but reads a key that
            // onMessageReceived never checks.
            val isAllowPushMessage = getSharedPreferences(
                "PREFERENCES_NAME_SETTING",
                MODE_PRIVATE
            ).getBoolean("KEY_IS_ALLOW_PUSH_MESSAGE_ver3", true)
            if (isAllowPushMessage) {
                // The request runs on the IO scheduler and its result is delivered on the main
                // thread to DeviceTokenObserver, so this callback returns without waiting for the
                // server.
                apiModel.setDeviceToken(
                    countryCode.appId, token, "1", myUid
                ).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DeviceTokenObserver())
            }
        }
    }
}
