package contract

import android.view.View
import chat.OnActionFailedMessageCallback

/** The 1:1 chat screen as its repository sees it. */
interface ChatView : OnActionFailedMessageCallback {
    fun getSendMessageProcess(): Function2<View, String, Unit>
}
