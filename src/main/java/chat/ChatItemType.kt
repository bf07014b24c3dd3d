package chat

/** The kinds of rows in a chat list. */
enum class ChatItemType {
    TYPE_DATE_BORDER,
    TYPE_CHAT_BUBBLE_LEFT,
    TYPE_CHAT_BUBBLE_RIGHT,
    TYPE_PROFILE_NICKNAME,
    TYPE_CHAT_CLAN_JOINED,
    TYPE_CHAT_CLAN_LEAVE,
}
