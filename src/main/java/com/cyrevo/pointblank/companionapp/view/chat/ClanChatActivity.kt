/*
 * Shows a clan chat room: onCreate reads the clan id and name from the intent, loads or creates
 * the stored room through ClanChatViewModel and Realm transactions, binds the newest page of
 * stored messages, and starts a coroutine that watches for new ones. Scrolling to the top pulls
 * the next older page from the room's messageList, with the view model's messageCount acting as a
 * moving end index that shrinks by pageSize per page. bindMessage appends items at the bottom,
 * while pendingMessage inserts them at index 1; both add date borders and nickname headers around
 * chat bubbles. onStart and onStop record the open clan id in shared preferences, and onDestroy
 * saves the room before cancelling coroutines and releasing the view model.
 */
package com.cyrevo.pointblank.companionapp.view.chat

import android.app.NotificationManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import callback.ClanChatCallback
import base.BaseActivity2
import chat.ChatItem
import chat.ChatItemData
import chat.ChatItemType
import chat.ChatKeyListener
import chat.ChatLazyInitializer2
import chat.ChatOnResendListener
import chat.ChatScrollListener2
import chat.MessageState
import chat.SendButtonListener
import chat.SendMessageProcess
import com.cyrevo.pointblank.companionapp.view.chat.ChatViewLayout.Companion.toEmoticon
import listener.ActionBarCloseListener
import com.cyrevo.PointBlank.CompanionApp.R
import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm
import filter.ChatFilterConfig
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import viewmodel.ClanChatViewModel
import viewmodel.ClanRoomLoader
import viewmodel.ClanRoomSaver
import viewmodel.MessageTransaction

/**
 * Serves as its own scroll, resend and ClanChatCallback listener, and the view model's callback is
 * cast back to this class before messages are bound.
 */
class ClanChatActivity : BaseActivity2(), ClanChatCallback, ChatScrollListener2, ChatOnResendListener {

    private var popupMenu: PopupMenu? = null

    private var alertDialog: AlertDialog? = null

    /* ClanChatViewModel 생성 */
    private val viewModelDelegate = lazy(ChatLazyInitializer2(this, 0))

    /**
     * Created on first use, and onStart casts its value to NotificationManager.
     */
    private val notificationManagerDelegate = lazy(ChatLazyInitializer2(this, 1))

    /**
     * The send button and the key listener in onCreate share this one instance, and getSendProcess
     * returns it as well.
     */
    private val sendMessageProcess = SendMessageProcess(this, 1)

    private val toolbarNavigationListener = ActionBarCloseListener(this, 0)

    /**
     * Set from intent extras in onCreate. clanId must hold a decimal integer because onCreate
     * parses it with toInt, which throws NumberFormatException on anything else, including the
     * text "null" that toString gives for a missing extra.
     */
    private lateinit var clanId : String
    private lateinit var clanName : String

    /**
     * The cast assumes the initializer built with argument 0 yields a ClanChatViewModel. The first
     * call creates it, and later calls return the same instance.
     */
    fun getViewModel(): ClanChatViewModel = viewModelDelegate.value as ClanChatViewModel

    override fun getSendProcess(): Function2<*, *, *> = sendMessageProcess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        clanId = intent.getStringExtra("KEY_CLAN_ID").toString()
        clanName = intent.getStringExtra("KEY_CLAN_NAME").toString()

        // Example: for clanName "Alpha" the title is the clan tab label followed by " <Alpha>".
        val title = getString(R.string.community_tabLabel_Clan) + " <${clanName}>"
        updateTitle(title, menuState(), toolbarNavigationListener)

        val sendProcess = sendMessageProcess
        binding.sendButton.setOnClickListener(SendButtonListener(this, sendProcess))

        binding.messageEditText.setOnKeyListener(ChatKeyListener(this, sendProcess))

        binding.chatViewLayout.setOnScrolledTopListener(this)

        /* ClanChatViewModel 데이터 초기화 */
        val viewModel = getViewModel()
        // serviceUid must parse as a Long, and it is compared with each stored message's senderUid
        // to decide which bubbles go on the right.
        val senderUid = serviceUid.toLong()
        val clanNumber = clanId.toInt()
        val pageSize = viewModel.pageSize
        val callback = viewModel.callback
        val clanRooms = ClanChatViewModel.findClanRooms(clanNumber, senderUid)
        if (clanRooms.isEmpty()) {
            /* 저장된 클랜 채팅방이 없으면 새로 만든다. */
            ClanChatViewModel.getRealm().executeTransaction(ClanRoomLoader(viewModel, senderUid, clanNumber, clanName))
        } else {
            viewModel.clanRoom = clanRooms.first()
            viewModel.messageCount = viewModel.clanRoom!!.messageList.size
            // Rooms with fewer than 150 messages are bound in full, while larger rooms bind only
            // the newest pageSize messages.
            if (viewModel.clanRoom!!.messageList.size < 150) {
                // All are bound, so no older page is left.
                viewModel.messageCount = 0
                (callback as ClanChatActivity).bindMessage(viewModel.clanRoom!!.messageList.toList())
            } else {
                /* 최근 메시지만 출력 */
                val messages = viewModel.clanRoom!!.messageList
                // Example, if pageSize were 50 and the room held 200 messages: start is 150,
                // messages 150..199 are bound, and the subtraction below leaves messageCount at
                // 150 for onScrolledTop.
                val start = viewModel.clanRoom!!.messageList.size - pageSize
                (callback as ClanChatActivity).bindMessage(
                    messages.subList(start, viewModel.clanRoom!!.messageList.size).toList())
            }
            // Runs in both branches. After a full bind, messageCount becomes -pageSize, which
            // keeps onScrolledTop from loading anything.
            viewModel.messageCount -= pageSize
            ClanChatViewModel.getRealm().executeTransaction(ClanRoomSaver(viewModel, 1))
            // The room is queried again after the save transaction, so the view model holds the
            // record as it reads after that transaction.
            viewModel.clanRoom = ClanChatViewModel.findClanRooms(clanNumber, senderUid).firstOrNull()
        }

        val messageList = viewModel.clanRoom?.messageList
        // A missing room gives an empty list rather than null.
        viewModel.messages = messageList?.toList() ?: emptyList()
        // The job is kept so onDestroy can cancel it before it cancels the whole scope.
        viewModel.job = viewModel.scope.launch { viewModel.watchMessages(senderUid, clanNumber) }
    }

    override fun onDestroy() {
        super.onDestroy()

        /* ClanChatViewModel 데이터 저장 */
        val viewModel = getViewModel()
        // The save runs only when a room is set, and it happens before the job, the scope and the
        // view model are torn down.
        if (viewModel.clanRoom != null) {
            ClanChatViewModel.getRealm().executeTransaction(ClanRoomSaver(viewModel, 0))
        }

        viewModel.job?.cancel()
        viewModel.scope.cancel()

        /* ClanChatViewModel 데이터 해제 */
        viewModel.release()
    }

    /**
     * Clears the notification with id 6629, then stores clanId under
     * KEY_CURRENT_CLAN_CHATTING_STATE, so the key names this clan only while the activity is
     * started.
     */
    override fun onStart() {
        super.onStart()

        (notificationManagerDelegate.value as NotificationManager).cancel(6629)

        // The result is unused; the call only makes sure the lazy view model exists.
        getViewModel()
        this.getSharedPreferences("PREFERENCES_NAME_STATE", MODE_PRIVATE)
            ?.edit()?.putString("KEY_CURRENT_CLAN_CHATTING_STATE", clanId)?.apply()
    }

    override fun onStop() {
        super.onStop()

        getViewModel()
        // Writing null removes the key, which undoes what onStart stored.
        this.getSharedPreferences("PREFERENCES_NAME_STATE", MODE_PRIVATE)
            ?.edit()?.putString("KEY_CURRENT_CLAN_CHATTING_STATE", null)?.apply()
    }

    /**
     * 스크롤이 맨 위에 닿으면 이전 메시지를 불러온다.
     */
    override fun onScrolledTop() {
        val viewModel = getViewModel()
        val callback = viewModel.callback
        val pageSize = viewModel.pageSize
        // messageCount is the exclusive end of the next older page and drops by pageSize on each
        // call. Example with pageSize 50 and a count of 130: the calls load 80..129, then 30..79,
        // and then start is -20, so 0..29 is loaded and the count becomes -20, after which nothing
        // more loads.
        if (viewModel.messageCount > 0) {
            val messages = viewModel.clanRoom?.messageList
            if (messages != null) {
                val end = viewModel.messageCount
                val start = end - pageSize
                if (start > 0) {
                    (callback as ClanChatActivity).pendingMessage(messages.subList(start, end).toList())
                } else {
                    (callback as ClanChatActivity).pendingMessage(messages.subList(0, end).toList())
                }
                viewModel.messageCount -= pageSize
            }
        }
    }

    /**
     * 메시지를 재전송합니다.
     */
    override fun onResend(resendMessage: String, data: EmoticonData?) {
        /* 금칙어는 * 로 치환한다. */
        val forbiddenWords = ChatFilterConfig.badWords
        // Matching is case-sensitive, and each hit becomes as many asterisks as the word has
        // characters, so with the word "bad" the text "so bad" becomes "so ***".
        var resultMessage = resendMessage
        if (forbiddenWords != null) {
            for (word in forbiddenWords) {
                if (resultMessage.contains(word, false)) {
                    resultMessage = resultMessage.replace(word, "*".repeat(word.length))
                }
            }
        }

        // The filtered text is shown in the chat view, and the index it returns is handed to
        // sendMessage.
        val index = binding.chatViewLayout.sendMessage("", resultMessage, data)

        // Both the unfiltered resendMessage and the filtered resultMessage are passed along.
        getViewModel().sendMessage(serviceUid, token, clanId, clanName, resendMessage, index, resultMessage, data)
    }

    override fun onDeleteMessage(position: Int) {
        val viewModel = getViewModel()
        // Deletes inside a Realm transaction, then re-queries the room by its clanId and userUid
        // so clanRoom reflects the deletion. clanRoom must be non-null when this runs.
        ClanChatViewModel.getRealm().executeTransaction(MessageTransaction(viewModel, position, 1))
        val roomServiceUid = viewModel.clanRoom!!.userUid
        viewModel.clanRoom = ClanChatViewModel.findClanRooms(viewModel.clanRoom!!.clanId, roomServiceUid).firstOrNull()
    }

    /**
     * 로컬에 저장된 메시지를 목록 끝에 출력하는 함수
     */
    fun bindMessage(list: List<MessageRealm>) {
        val chatView = binding.chatViewLayout
        val senderUid = serviceUid.toLong()

        for (realmMessage in list) {
            // Read again for each message, so it is the item appended for the previous message.
            var latestMessageItem = chatView.adapter?.bottomItem()

            val messageType = realmMessage.messageType
            val itemData = ChatItemData(
                realmMessage.sendDate,
                realmMessage.senderNick,
                realmMessage.message,
                realmMessage.messageId,
                realmMessage.clanMemberLevel,
                messageType,
                realmMessage.emoticonNumber.toEmoticon()
            )

            // With two or fewer items there is no earlier bubble to compare against, so a date
            // border always comes before the message. The !! throws if adapter or items is null.
            if (chatView.adapter?.items?.size!! <= 2) {
                chatView.adapter?.appendItem(ChatItem(ChatItemType.TYPE_DATE_BORDER, itemData, null))
            } else if (latestMessageItem != null &&
                (latestMessageItem.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT ||
                        latestMessageItem.type == ChatItemType.TYPE_CHAT_BUBBLE_RIGHT)) {
                // Only the first ten characters of the two dates are compared, so messages that
                // share that prefix stay under one border.
                if (latestMessageItem.data.date.substring(0, 10) !=
                    realmMessage.sendDate.substring(0, 10)) {
                    chatView.adapter?.appendItem(ChatItem(ChatItemType.TYPE_DATE_BORDER, itemData, null))

                    // Points at the new border, so the profile check below adds a nickname header
                    // for the first left message after a date change.
                    latestMessageItem = chatView.adapter?.bottomItem()
                }
            }

            /** [클랜채팅 신규 클랜원 알림] */
            if (messageType == 3) {
                chatView.adapter?.appendItem(ChatItem(ChatItemType.TYPE_CHAT_CLAN_JOINED, itemData, null))
                continue
            }

            /** [클랜채팅 탈퇴 클랜원 알림] */
            if (messageType == 4) {
                chatView.adapter?.appendItem(ChatItem(ChatItemType.TYPE_CHAT_CLAN_LEAVE, itemData, null))
                continue
            }

            /** [클랜채팅 우측 메시지] */
            if (realmMessage.senderUid == senderUid) {
                // Own messages carry a state, and those flagged isFailMessage get STATE_FAIL.
                var state = MessageState.STATE_SUCCESS
                if (realmMessage.isFailMessage) {
                    state = MessageState.STATE_FAIL
                }
                chatView.adapter?.appendItem(ChatItem(ChatItemType.TYPE_CHAT_BUBBLE_RIGHT, itemData, state))
                continue
            }

            /** [클랜채팅 프로필] */
            if (latestMessageItem == null ||
                latestMessageItem.type != ChatItemType.TYPE_CHAT_BUBBLE_LEFT ||
                latestMessageItem.data.nickname != realmMessage.senderNick) {
                // A header is added unless the previous item is a left bubble with the same
                // nickname, so consecutive messages from one sender share a single header.
                chatView.adapter?.appendItem(ChatItem(ChatItemType.TYPE_PROFILE_NICKNAME, itemData, null))
            }

            /** [클랜채팅 좌측 메시지] */
            chatView.adapter?.appendItem(ChatItem(ChatItemType.TYPE_CHAT_BUBBLE_LEFT, itemData, null))
        }

        // One full refresh after the loop replaces per-item notifications.
        chatView.adapter?.notifyDataSetChanged()
    }

    /**
     * 이전 메시지를 목록 앞쪽(1번 위치)에 추가하는 함수
     */
    fun pendingMessage(list: List<MessageRealm>) {
        val chatView = binding.chatViewLayout
        val senderUid = serviceUid.toLong()

        /* 맨 앞의 DATE 항목을 지우고 마지막에 다시 추가한다. */
        chatView.adapter?.items?.removeAt(1)
        // The removed item is re-added at the end of this method, carrying the date of the new top
        // message.
        chatView.adapter?.notifyItemRemoved(1)

        var insertedCount = 0

        // Walking the page newest-first while inserting each item at index 1 restores
        // chronological order: for [m1, m2, m3], m3 goes in first and m1 ends up at index 1.
        for (realmMessage in list.reversed()) {
            val firstItem = chatView.adapter?.topItem()

            /* 앞 메시지가 좌측 메시지이고 닉네임이 다를 경우에는 닉네임을 처리 */
            val nicknameAdded: Boolean
            // firstItem is the later message that the current one will precede. If it is a left
            // bubble from another sender, its own nickname header is placed above it before the
            // current message goes in.
            if (firstItem != null &&
                firstItem.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT &&
                firstItem.data.nickname != realmMessage.senderNick) {
                chatView.adapter?.items?.add(1, ChatItem(
                    ChatItemType.TYPE_PROFILE_NICKNAME,
                    ChatItemData(
                        date = firstItem.data.date,
                        nickname = firstItem.data.nickname,
                        message = "",
                        clanMemberLevel = firstItem.data.clanMemberLevel,
                        emoticon = realmMessage.emoticonNumber.toEmoticon()
                    ),
                    null
                ))
                insertedCount++
                nicknameAdded = true
            } else {
                nicknameAdded = false
            }

            /* 앞 메시지 날짜와 다를 경우에는 날짜를 처리 */
            if (firstItem != null &&
                (firstItem.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT ||
                        firstItem.type == ChatItemType.TYPE_CHAT_BUBBLE_RIGHT)) {
                val firstData = firstItem.data
                if (firstData.date.substring(0, 10) !=
                    realmMessage.sendDate.substring(0, 10)) {

                    // Avoids a second header for the same firstItem when one was just added above
                    // it.
                    if (!nicknameAdded && firstItem.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT) {
                        chatView.adapter?.items?.add(1, ChatItem(
                            ChatItemType.TYPE_PROFILE_NICKNAME,
                            ChatItemData(
                                date = firstData.date,
                                nickname = firstData.nickname,
                                message = "",
                                clanMemberLevel = firstData.clanMemberLevel,
                                emoticon = realmMessage.emoticonNumber.toEmoticon()
                            ),
                            null
                        ))
                        insertedCount++
                    }

                    // The border carries firstItem's date because it separates that later day from
                    // the message about to be inserted above it.
                    chatView.adapter?.items?.add(1, ChatItem(
                        ChatItemType.TYPE_DATE_BORDER,
                        ChatItemData(
                            date = firstData.date,
                            nickname = "",
                            message = "",
                            emoticon = realmMessage.emoticonNumber.toEmoticon()
                        ),
                        null
                    ))
                    insertedCount++
                }
            }

            /* 전송한 메시지인지 검사해서 처리 */
            if (realmMessage.senderUid == senderUid) {
                var state = MessageState.STATE_SUCCESS
                if (realmMessage.isFailMessage) {
                    state = MessageState.STATE_FAIL
                }

                chatView.adapter?.items?.add(1, ChatItem(
                    ChatItemType.TYPE_CHAT_BUBBLE_RIGHT,
                    ChatItemData(
                        date = realmMessage.sendDate,
                        nickname = realmMessage.senderNick,
                        message = realmMessage.message,
                        messageId = realmMessage.messageId,
                        emoticon = realmMessage.emoticonNumber.toEmoticon()
                    ),
                    state
                ))
            } else {
                chatView.adapter?.items?.add(1, ChatItem(
                    ChatItemType.TYPE_CHAT_BUBBLE_LEFT,
                    ChatItemData(
                        date = realmMessage.sendDate,
                        nickname = realmMessage.senderNick,
                        message = realmMessage.message,
                        emoticon = realmMessage.emoticonNumber.toEmoticon()
                    ),
                    null
                ))
            }
            // Counts the bubble itself, while headers and borders are counted where they are
            // added.
            insertedCount++
        }

        // After the loop, the oldest message gets its own header, if it is a left bubble, and a
        // date border, because no older item exists to trigger them. The !! on the border's date
        // throws if there is no top item.
        val firstItem = chatView.adapter?.topItem()

        /* 맨 앞 메시지가 좌측 메시지이면 닉네임을 처리 */
        if (firstItem != null && firstItem.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT) {
            chatView.adapter?.items?.add(1, ChatItem(
                ChatItemType.TYPE_PROFILE_NICKNAME,
                ChatItemData(
                    date = firstItem.data.date,
                    nickname = firstItem.data.nickname,
                    message = ""
                ),
                null
            ))
            insertedCount++
        }

        /* 맨 앞에 DATE 데이터를 다시 추가한다. */
        chatView.adapter?.items?.add(1, ChatItem(
            ChatItemType.TYPE_DATE_BORDER,
            ChatItemData(
                date = (firstItem?.data?.date)!!,
                nickname = "",
                message = ""
            ),
            null
        ))

        // The final date border is not counted in insertedCount, hence the extra 1. For example,
        // three bubbles plus one header give a range of 5 starting at index 1.
        val insertedRange = insertedCount + 1
        chatView.adapter?.notifyItemRangeInserted(1, insertedRange)

        // Cleared only after the insertion has been notified.
        chatView.loadingMore = false
    }
}
