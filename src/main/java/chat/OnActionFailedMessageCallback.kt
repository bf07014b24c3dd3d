package chat

/** What the chat list asks of its screen for a failed bubble: send it again, or delete it. */
interface OnActionFailedMessageCallback : ChatOnResendListener {
    fun onDeleteMessage(position: Int)
}
