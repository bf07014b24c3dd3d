package chat

/** Told when the chat list is scrolled to its top, to load older messages. */
interface ChatScrollListener2 {
    fun onScrolledTop()
}
