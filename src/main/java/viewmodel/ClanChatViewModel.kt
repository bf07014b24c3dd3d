package viewmodel

import callback.ClanChatCallback
import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.model.db.ClanRoomRealm
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication
import com.cyrevo.pointblank.companionapp.view.chat.ClanChatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import presenter.ChatRepository

/**
 * The clan chat's data: its stored room, the page of history shown, and sending
 * (chat/clanMessageSend). As in the 1:1 chat, a sent message is stored with its outcome and
 * messages stored by others are shown while the chat is open.
 */
class ClanChatViewModel(val callback: ClanChatCallback) {
    val pageSize = 50
    var clanRoom: ClanRoomRealm? = null
    var messageCount = 0
    var messages: List<MessageRealm> = emptyList()
    var job: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val disposables = CompositeDisposable()

    companion object {
        fun getRealm(): Realm = Realm.getDefaultInstance()

        fun findClanRooms(clanId: Int, uid: Long): List<ClanRoomRealm> =
            getRealm().where(ClanRoomRealm::class.java).equalTo("clanId", clanId).equalTo("userUid", uid).findAll()
    }

    fun release() {
        disposables.clear()
        clanRoom = null
        messages = emptyList()
    }

    fun sendMessage(
        serviceUid: String, token: String, clanId: String, clanName: String,
        original: String, index: Int, filtered: String, emoticon: EmoticonData?,
    ) {
        val activity = callback as ClanChatActivity
        val app = activity.application as PointBlankApplication
        val text = EmoticonData.makeCompletedEmoticonMessage(app.countryCode, filtered, emoticon)
        disposables.add(
            app.apiModel.requestSendClanMessage(serviceUid, token, clanId, clanName, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ store(activity, index, it.code == 200) }, { store(activity, index, false) })
        )
    }

    // Stores the sent message with its outcome and turns its bubble sent or failed.
    private fun store(activity: ClanChatActivity, index: Int, sent: Boolean) {
        val adapter = activity.binding.chatViewLayout.adapter ?: return
        ChatRepository.storeSent(clanRoom?.messageList, adapter, index, activity.serviceUid.toLong(), 0, "", sent)
        messages = clanRoom?.messageList?.toList() ?: emptyList()
    }

    /** While the chat is open, shows the messages that arrive in its stored room. */
    suspend fun watchMessages(uid: Long, clanId: Int) {
        while (true) {
            delay(1000)
            val stored = findClanRooms(clanId, uid).firstOrNull()?.messageList?.toList() ?: continue
            if (stored.size > messages.size) {
                val arrived = stored.subList(messages.size, stored.size)
                messages = stored
                (callback as ClanChatActivity).bindMessage(arrived)
            }
        }
    }
}
