package viewmodel

import com.cyrevo.pointblank.companionapp.model.db.ClanRoomRealm
import io.realm.Realm

/** Stores a new, empty clan room for the user and hands it to the view model. */
class ClanRoomLoader(private val viewModel: ClanChatViewModel, private val uid: Long, private val clanId: Int, private val clanName: String) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val room = realm.copyToRealm(ClanRoomRealm())
        room.userUid = uid
        room.clanId = clanId
        room.clanName = clanName
        viewModel.clanRoom = room
    }
}
