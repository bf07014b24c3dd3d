/*
 * Realm-stored friend entry linking a uid to a friendUid; the field defaults let Realm build it
 * through a no-argument constructor.
 */
package com.cyrevo.pointblank.companionapp.model.db

import io.realm.kotlin.types.RealmObject

class FriendRealm : RealmObject {
    var uid: Long = 0L
    var friendUid: Long = 0L
    var nickname: String = ""
    var connStateTime: String = ""
    var realFriendYn: Int = 0
}
