/*
 * Realm-persisted record of one chat message, holding sender and receiver ids and nicknames, send
 * date, text, flags and type fields.
 */
package com.cyrevo.pointblank.companionapp.model.db

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public open class MessageRealm : RealmObject {
    /**
     * As the primary key, messageId must differ for each stored message.
     */
    @PrimaryKey
    var messageId: Int = 0
    var senderUid: Long = 0
    var senderNick: String = ""
    var receiverUid: Long = 0
    var receiverNick: String = ""
    var sendDate: String = ""
    var message: String = ""
    var clanMemberLevel: Int = 0
    var isFailMessage: Boolean = false
    var isFromPushMessage: Boolean = false
    var messageType: Int = 1
    var emoticonNumber: Int = -1
}
