package chat

import android.content.Context
import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity
import presenter.ChatRepository

/** What the 1:1 chat makes on first use: kind 0 its repository, 1 the notification manager. */
class ChatLazyInitializer(private val activity: ChatActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        if (kind == 0) ChatRepository(activity) else activity.getSystemService(Context.NOTIFICATION_SERVICE)!!
}
