package presenter

import chat.ChatAdapter
import chat.MessageState
import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.model.db.ChatRoomRealm
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication
import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity
import contract.ChatView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay

/**
 * The 1:1 chat's data: its stored room, the page of history shown, and sending (chat/messageSend).
 * A sent message is stored with its outcome; messages that others store in the room (pushes) are
 * shown while the chat is open.
 */
class ChatRepository(val view: ChatView) {
    val pageSize = 50
    var chatRoom: ChatRoomRealm? = null
    var messageIndex = 0
    var messages: List<MessageRealm> = emptyList()
    var job: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val disposables = CompositeDisposable()

    companion object {
        fun realm(): Realm = Realm.getDefaultInstance()

        fun findChatRoom(serviceUid: Long, friendUid: Long): ChatRoomRealm? =
            realm().where(ChatRoomRealm::class.java).equalTo("serviceUid", serviceUid)
                .equalTo("friendUid", friendUid).findFirst()

        /** Stored messages are keyed by messageId: the next free one. */
        fun nextMessageId(realm: Realm): Int =
            (realm.where(MessageRealm::class.java).findAll().maxOfOrNull { it.messageId } ?: 0) + 1

        /** A new stored message with the next id. */
        fun pushedOrSent(
            realm: Realm, senderUid: Long, senderNick: String?, receiverUid: Long, receiverNick: String?,
            sendDate: String?, text: String?, emoticon: EmoticonData?,
        ): MessageRealm {
            val message = realm.copyToRealm(MessageRealm())
            message.messageId = nextMessageId(realm)
            message.senderUid = senderUid
            message.senderNick = senderNick ?: ""
            message.receiverUid = receiverUid
            message.receiverNick = receiverNick ?: ""
            message.sendDate = sendDate ?: ""
            message.message = text ?: ""
            message.emoticonNumber = emoticon?.ordinal ?: -1
            return message
        }

        /** Stores a sent message of a chat list, with its outcome, in a room's history, and turns its bubble sent or failed. */
        fun storeSent(history: MutableList<MessageRealm>?, adapter: ChatAdapter, index: Int, senderUid: Long, receiverUid: Long, receiverNick: String, sent: Boolean) {
            val item = adapter.items.getOrNull(index) ?: return
            realm().executeTransaction { realm ->
                val message = pushedOrSent(realm, senderUid, item.data.nickname, receiverUid, receiverNick, item.data.date, item.data.message, item.data.emoticon)
                message.isFailMessage = !sent
                history?.add(message)
                item.data.messageId = message.messageId
            }
            item.state = if (sent) MessageState.STATE_SUCCESS else MessageState.STATE_FAIL
            adapter.notifyItemChanged(index)
        }
    }

    fun clear() {
        disposables.clear()
        chatRoom = null
        messages = emptyList()
    }

    fun sendMessage(
        serviceUid: String, token: String, friendUid: String, friendNick: String,
        original: String, messageId: Int, filtered: String, emoticon: EmoticonData?,
    ) {
        val activity = view as ChatActivity
        val app = activity.application as PointBlankApplication
        val text = EmoticonData.makeCompletedEmoticonMessage(app.countryCode, filtered, emoticon)
        disposables.add(
            app.apiModel.requestSendMessage(serviceUid, token, friendUid, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ store(activity, messageId, friendNick, it.code == 200) }, { store(activity, messageId, friendNick, false) })
        )
    }

    // Stores the sent message with its outcome and turns its bubble sent or failed.
    private fun store(activity: ChatActivity, index: Int, friendNick: String, sent: Boolean) {
        val adapter = activity.binding.chatViewLayout.adapter ?: return
        storeSent(chatRoom?.messages, adapter, index, activity.serviceUid.toLong(), chatRoom?.friendUid ?: 0, friendNick, sent)
        messages = chatRoom?.messages?.toList() ?: emptyList()
    }

    /** While the chat is open, shows the messages that arrive in its stored room. */
    suspend fun watchMessages(serviceUid: Long, friendUid: Long) {
        while (true) {
            delay(1000)
            val stored = findChatRoom(serviceUid, friendUid)?.messages?.toList() ?: continue
            if (stored.size > messages.size) {
                val arrived = stored.subList(messages.size, stored.size)
                messages = stored
                (view as ChatActivity).showMessages(arrived)
            }
        }
    }
}
