package chat

/** The send state of one's own bubble: loading until the server answers, then sent or failed. */
enum class MessageState {
    STATE_LOADING,
    STATE_SUCCESS,
    STATE_FAIL,
}
