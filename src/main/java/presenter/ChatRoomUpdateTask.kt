package presenter

import io.realm.Realm

/** Marks the room read: on entering the chat (mode 1) and on leaving it (mode 0). */
class ChatRoomUpdateTask(private val repository: ChatRepository, private val mode: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        repository.chatRoom?.newMessageCount = 0
    }
}
