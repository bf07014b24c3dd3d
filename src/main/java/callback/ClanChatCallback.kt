package callback

import chat.OnActionFailedMessageCallback

/** The clan chat screen as its view model sees it. */
interface ClanChatCallback : OnActionFailedMessageCallback {
    fun getSendProcess(): Function2<*, *, *>
}
