package chat

import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.model.db.ClanRoomRealm
import io.realm.Realm
import presenter.ChatRepository
import viewmodel.ClanChatViewModel

/**
 * Stores a pushed clan message in the clan room of this device's user: the sender when sent
 * (true), the receiver otherwise (then it counts as unread). A missing room is made.
 */
class ClanWhisperRecord(
    private val sent: Boolean, private val senderUid: Long, private val receiverUid: Long,
    private val clanId: Int, private val clanName: String?, private val senderNick: String?,
    private val receiverNick: String?, private val sendDate: String?, private val message: String,
    private val level: Int, private val emoticon: EmoticonData?,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val me = if (sent) senderUid else receiverUid
        val room = ClanChatViewModel.findClanRooms(clanId, me).firstOrNull() ?: realm.copyToRealm(ClanRoomRealm()).also {
            it.userUid = me
            it.clanId = clanId
            it.clanName = clanName ?: ""
        }
        val stored = ChatRepository.pushedOrSent(realm, senderUid, senderNick, receiverUid, receiverNick, sendDate, message, emoticon)
        stored.clanMemberLevel = level
        stored.isFromPushMessage = true
        room.messageList.add(stored)
        if (!sent) room.newMessageCount++
    }
}
