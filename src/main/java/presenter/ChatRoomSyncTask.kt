package presenter

import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity
import io.realm.Realm

/** Deletes from the room the stored message of the bubble at a list position (mode 0). */
class ChatRoomSyncTask(private val repository: ChatRepository, private val position: Int, private val mode: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val item = (repository.view as ChatActivity).binding.chatViewLayout.adapter?.items?.getOrNull(position) ?: return
        repository.chatRoom?.messages?.removeAll { it.messageId == item.data.messageId }
        repository.messages = repository.chatRoom?.messages?.toList() ?: emptyList()
    }
}
