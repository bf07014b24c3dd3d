package chat

/** One row of a chat list; state is set for one's own bubbles only. */
class ChatItem(val type: ChatItemType, val data: ChatItemData, var state: MessageState?)
