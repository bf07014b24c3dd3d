package viewmodel

import io.realm.Realm

/** Marks the clan room read: on entering the chat (mode 1) and on leaving it (mode 0). */
class ClanRoomSaver(private val viewModel: ClanChatViewModel, private val mode: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        viewModel.clanRoom?.newMessageCount = 0
    }
}
