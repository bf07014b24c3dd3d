package chat

import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.model.db.ChatRoomRealm
import io.realm.Realm
import presenter.ChatRepository

/**
 * Stores a pushed 1:1 message in the room of this device's user with the other party: sent (true,
 * the user is the sender) or received (false, it counts as unread). A missing room is made.
 */
class ChatRecord(
    private val senderUid: Long, private val senderNick: String?, private val receiverUid: Long,
    private val sent: Boolean, private val receiverNick: String?, private val sendDate: String?,
    private val message: String?, private val emoticon: EmoticonData?,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val me = if (sent) senderUid else receiverUid
        val friend = if (sent) receiverUid else senderUid
        val room = ChatRepository.findChatRoom(me, friend) ?: realm.copyToRealm(ChatRoomRealm()).also {
            it.serviceUid = me
            it.friendUid = friend
            it.friendNick = (if (sent) receiverNick else senderNick) ?: ""
        }
        val stored = ChatRepository.pushedOrSent(realm, senderUid, senderNick, receiverUid, receiverNick, sendDate, message, emoticon)
        stored.isFromPushMessage = true
        room.messages.add(stored)
        if (!sent) room.newMessageCount++
    }
}
