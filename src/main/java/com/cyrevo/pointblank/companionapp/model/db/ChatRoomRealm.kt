package com.cyrevo.pointblank.companionapp.model.db

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/** A stored 1:1 chat between the user (serviceUid) and a friend, with its history. */
open class ChatRoomRealm() : RealmObject {

    var serviceUid: Long = 0

    var friendUid: Long = 0

    var friendNick: String = ""

    var newMessageCount: Int = 0

    var messages: RealmList<MessageRealm> = realmListOf()
}
