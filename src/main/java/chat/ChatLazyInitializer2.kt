package chat

import android.content.Context
import com.cyrevo.pointblank.companionapp.view.chat.ClanChatActivity
import viewmodel.ClanChatViewModel

/** What the clan chat makes on first use: kind 0 its view model, 1 the notification manager. */
class ChatLazyInitializer2(private val activity: ClanChatActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        if (kind == 0) ClanChatViewModel(activity) else activity.getSystemService(Context.NOTIFICATION_SERVICE)!!
}
