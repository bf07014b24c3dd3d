package com.cyrevo.pointblank.companionapp.model.db

import z3.h_2

class FriendRealm : h_2 {
    /**
     * Every field has a default, so the class can be built with no arguments.
     */
    var uid: Long = 0L
    var friendUid: Long = 0L
    var nickname: String = ""
    var connStateTime: String = ""
    var realFriendYn: Int = 0
}
