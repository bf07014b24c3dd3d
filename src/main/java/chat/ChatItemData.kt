package chat

import com.cyrevo.pointblank.companionapp.model.data.EmoticonData

/**
 * What a chat row shows. messageId is the stored message's id (0 while a sent message has no
 * stored row yet); messageType is the stored type (1 a message, 3 a clan join, 4 a clan leave).
 */
class ChatItemData(
    val date: String,
    val nickname: String,
    val message: String,
    var messageId: Int = 0,
    val clanMemberLevel: Int = 0,
    val messageType: Int = 1,
    val emoticon: EmoticonData? = null,
)
