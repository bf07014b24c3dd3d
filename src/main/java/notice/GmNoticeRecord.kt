package notice

import com.cyrevo.pointblank.companionapp.model.db.GmRoomRealm
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm
import io.realm.Realm
import presenter.ChatRepository

/**
 * Stores a GM notice in the notice room of its country (the country code comes in the sender
 * slot). A notice not yet read (isRead 0) counts as new.
 */
class GmNoticeRecord(
    private val countryCode: String?, private val sendDate: String?, private val message: String?,
    private val messageType: String, private val isRead: Int,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val room = realm.where(GmRoomRealm::class.java).equalTo("countryCode", countryCode ?: "").findFirst()
            ?: realm.copyToRealm(GmRoomRealm()).also { it.countryCode = countryCode ?: "" }
        val stored = realm.copyToRealm(MessageRealm())
        stored.messageId = ChatRepository.nextMessageId(realm)
        stored.senderNick = countryCode ?: ""
        stored.sendDate = sendDate ?: ""
        stored.message = message ?: ""
        stored.messageType = messageType.toInt()
        stored.isFromPushMessage = true
        room.messageList.add(stored)
        if (isRead == 0) room.newMessageCount++
    }
}
