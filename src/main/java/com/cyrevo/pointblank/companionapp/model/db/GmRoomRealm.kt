/*
 * Realm-stored room record holding a name, country code, new-message count and a list of
 * MessageRealm entries.
 */
package com.cyrevo.pointblank.companionapp.model.db

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

class GmRoomRealm : RealmObject {
    var gmRoomName: String = ""

    var newMessageCount: Int = 0

    var countryCode : String = ""


    var messageList: RealmList<MessageRealm> = realmListOf()
        /**
         * The private setter makes callers change the list in place rather than replace it.
         */
        private set


}
