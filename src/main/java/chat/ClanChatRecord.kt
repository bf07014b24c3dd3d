package chat

import com.cyrevo.pointblank.companionapp.model.db.ClanRoomRealm
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm
import io.realm.Realm
import presenter.ChatRepository

/**
 * Stores a pushed clan join ("3") or leave ("4") row in the stored rooms of that clan. A clan whose
 * chat was never opened on this device has no room, and the row is not kept.
 */
class ClanChatRecord(
    private val clanId: String?, private val targetUid: String?, private val targetNick: String?,
    private val sendDate: String?, private val content: String?, private val messageType: String?,
    private val clanName: String?,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        for (room in realm.where(ClanRoomRealm::class.java).equalTo("clanId", clanId?.toInt()).findAll()) {
            val stored = realm.copyToRealm(MessageRealm())
            stored.messageId = ChatRepository.nextMessageId(realm)
            stored.senderUid = targetUid?.toLong() ?: 0
            stored.senderNick = targetNick ?: ""
            stored.sendDate = sendDate ?: ""
            stored.message = content ?: ""
            stored.messageType = messageType?.toInt() ?: 1
            stored.isFromPushMessage = true
            room.messageList.add(stored)
            room.newMessageCount++
        }
    }
}
