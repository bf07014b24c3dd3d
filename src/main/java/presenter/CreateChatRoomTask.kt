/*
 * Realm transaction that stores a new chat room for a user and friend pair.
 */
package presenter

import com.cyrevo.pointblank.companionapp.model.db.ChatRoomRealm
import io.realm.Realm

/** Stores a new, empty 1:1 room with the friend. */
class CreateChatRoomTask(private val nick: String, private val serviceUid: Long, private val friendUid: Long) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // copyToRealm returns the managed copy; setting fields on it inside the transaction
        // persists them at commit.
        val room = realm.copyToRealm(ChatRoomRealm())
        room.serviceUid = serviceUid
        room.friendUid = friendUid
        room.friendNick = nick
    }
}
