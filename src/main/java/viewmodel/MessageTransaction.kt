package viewmodel

import com.cyrevo.pointblank.companionapp.view.chat.ClanChatActivity
import io.realm.Realm

/** Deletes from the clan room the stored message of the bubble at a list position (mode 1). */
class MessageTransaction(private val viewModel: ClanChatViewModel, private val position: Int, private val mode: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val chatView = (viewModel.callback as ClanChatActivity).binding.chatViewLayout
        val item = chatView.adapter?.items?.getOrNull(position) ?: return
        viewModel.clanRoom?.messageList?.removeAll { it.messageId == item.data.messageId }
        viewModel.messages = viewModel.clanRoom?.messageList?.toList() ?: emptyList()
    }
}
