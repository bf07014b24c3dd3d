/*
 * Runs the chat screen with one friend, whose uid and nickname come from the intent extras. On
 * creation it finds the chat room or creates one through a realm transaction, then shows the
 * newest page of stored messages and launches a coroutine that watches for messages. Scrolling to
 * the top loads older pages by moving messageIndex down by pageSize. The lazily built
 * ChatRepository holds the room, index, page size and job across all callbacks, and onDestroy
 * cancels that work and clears the repository.
 */
package com.cyrevo.pointblank.companionapp.view.chat

import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import base.BaseActivity2
import chat.ChatKeyListener
import chat.ChatLazyInitializer
import chat.ChatOnResendListener
import chat.ChatScrollListener2
import chat.SendButtonListener
import chat.SendMessageProcess
import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm
import contract.ChatView
import filter.ChatFilterConfig
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import listener.ActionBarCloseListener
import presenter.ChatRepository
import presenter.ChatRoomSyncTask
import presenter.ChatRoomUpdateTask
import presenter.CreateChatRoomTask

class ChatActivity: BaseActivity2(), ChatView, ChatScrollListener2, ChatOnResendListener {

    // ActionBar Menu
    var popupMenu: PopupMenu? = null

    // Intent 로 넘어온 데이터
    private lateinit var friendUid: String
    private lateinit var friendNick: String

    // Chat Repository
    private val repositoryLazy = lazy(ChatLazyInitializer(this, 0))
    private val notificationManager = lazy(ChatLazyInitializer(this, 1))

    private val emptyText = ""
    /**
     * The same instance is returned by getSendMessageProcess and handed to both the send button
     * and the key listener.
     */
    private val sendMessageProcess = SendMessageProcess(this, 0)
    private val titleBackListener = ActionBarCloseListener(this, 6)


    override fun getSendMessageProcess(): Function2<View, String, Unit> = sendMessageProcess

    // 채팅방 진입
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getStringExtra returns null for a missing extra, and toString() then gives the text
        // "null"; friendUid must hold digits because it is parsed with toLong below.
        friendUid = intent.getStringExtra("KEY_SEARCH_UID").toString()
        friendNick = intent.getStringExtra("KEY_SEARCH_NICKNAME").toString()

        updateTitle(friendNick, menuState(), titleBackListener)
        binding.sendButton.setOnClickListener(SendButtonListener(this, sendMessageProcess))
        binding.messageEditText.setOnKeyListener(ChatKeyListener(this, sendMessageProcess))
        binding.chatViewLayout.setOnScrolledTopListener(this)

        val repository = repository()
        val serviceId = serviceUid.toLong()
        val friendId = friendUid.toLong()
        val nick = friendNick
        val pageSize = repository.pageSize
        val view = repository.view

        val room = ChatRepository.findChatRoom(serviceId, friendId)
        repository.chatRoom = room
        if (room == null) {
            // 채팅방이 없으면 새로 생성
            ChatRepository.realm().executeTransaction(CreateChatRoomTask(nick, serviceId, friendId))
            // The room is looked up again after the transaction so the repository holds the newly
            // created record.
            repository.chatRoom = ChatRepository.findChatRoom(serviceId, friendId)
        } else {
            val messages = room.messages
            repository.messageIndex = messages.size
            // Below 150 stored messages all are shown, and no older page is left; otherwise only
            // the newest pageSize. With 200 messages and a pageSize of 50, indexes 150–199 appear
            // and messageIndex ends at 150.
            val list = if (messages.size < 150) {
                repository.messageIndex = 0
                messages.toList()
            } else {
                messages.subList(messages.size - pageSize, messages.size).toList()
            }
            (view as ChatActivity).showMessages(list)
            // For 200 messages and a pageSize of 50, the index goes from 200 to 150. Under 150
            // messages it goes from 0 to -pageSize, so onScrolledTop never loads more.
            repository.messageIndex -= pageSize
            ChatRepository.realm().executeTransaction(ChatRoomUpdateTask(repository, 1))
            // The room is looked up again after the update transaction.
            repository.chatRoom = ChatRepository.findChatRoom(serviceId, friendId)
        }

        // Holds a list copy of the room's messages, or an empty list when no room was found.
        repository.messages = repository.chatRoom?.messages?.toList() ?: emptyList()
        // The job is kept so onDestroy can cancel it before cancelling the whole scope.
        repository.job = repository.scope.launch { repository.watchMessages(serviceId, friendId) }
    }

    override fun onDestroy() {
        super.onDestroy()
        val repository = repository()
        // The update transaction is skipped when no room is held.
        if (repository.chatRoom != null) {
            ChatRepository.realm().executeTransaction(ChatRoomUpdateTask(repository, 0))
        }
        repository.job?.cancel()
        repository.scope.cancel()
        repository.clear()
    }

    override fun onStart() {
        super.onStart()
        (notificationManager.value as NotificationManager).cancel(6628)
        // The result is unused; the call forces the lazy repository to be built.
        repository()
        // 현재 채팅 중인 상대 저장
        getSharedPreferences("PREFERENCES_NAME_STATE", MODE_PRIVATE)
            ?.edit()
            ?.putString("KEY_CURRENT_CHATTING_STATE", friendUid)
            ?.apply()
    }

    override fun onStop() {
        super.onStop()
        repository()
        getSharedPreferences("PREFERENCES_NAME_STATE", MODE_PRIVATE)
            ?.edit()
            ?.putString("KEY_CURRENT_CHATTING_STATE", null)
            ?.apply()
    }

    fun showMessages(list: List<MessageRealm>) {
        binding.chatViewLayout.setMessages(list, serviceUid.toLong(), false)
    }

    // 이전 메시지 불러오기
    override fun onScrolledTop() {
        val repository = repository()
        val view = repository.view
        val pageSize = repository.pageSize
        // A zero or negative index means no older page remains.
        if (repository.messageIndex > 0) {
            val messages = repository.chatRoom?.messages
            if (messages != null) {
                val index = repository.messageIndex
                // With index 150 and pageSize 50, start is 100 and messages 100–149 load. With
                // index 30, start is -20, so messages 0–29 load and the index falls to -20.
                val start = index - pageSize
                val list = if (start > 0) {
                    messages.subList(start, index).toList()
                } else {
                    messages.subList(0, index).toList()
                }
                val activity = view as ChatActivity
                activity.binding.chatViewLayout.addMessages(list, activity.serviceUid.toLong(), false)
                repository.messageIndex -= pageSize
            }
        }
    }

    override fun onResend(resendMessage: String, data: EmoticonData?) {
        // Filtering
        val badWords = ChatFilterConfig.badWords
        var filteredMessage = resendMessage
        if (badWords != null) {
            for (now in badWords) {
                // The match is case-sensitive, and each occurrence is replaced by stars of equal
                // length, so "bad" becomes "***".
                if (filteredMessage.contains(now, false)) {
                    filteredMessage = filteredMessage.replace(now, "*".repeat(now.length))
                }
            }
        }

        // Resend
        val messageId = binding.chatViewLayout.sendMessage(emptyText, filteredMessage, data)

        // Both the unfiltered and the filtered text are passed on, together with the id returned
        // by the chat view.
        repository().sendMessage(serviceUid, token, friendUid, friendNick, resendMessage, messageId, filteredMessage, data)

    }

    override fun onDeleteMessage(position: Int) {
        val repository = repository()
        // After the sync transaction the room is looked up again; chatRoom must be non-null here
        // because of the !! below.
        ChatRepository.realm().executeTransaction(ChatRoomSyncTask(repository, position, 0))
        val serviceId = repository.chatRoom!!.serviceUid
        val friendId = repository.chatRoom!!.friendUid
        repository.chatRoom = ChatRepository.findChatRoom(serviceId, friendId)
    }

    /**
     * Reading value builds the repository on first use; later calls return the same object.
     */
    fun repository(): ChatRepository = repositoryLazy.value as ChatRepository
}
