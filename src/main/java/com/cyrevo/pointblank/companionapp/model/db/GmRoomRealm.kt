package com.cyrevo.pointblank.companionapp.model.db

import i0.c_2
import z3.g_2
import z3.h_2

class GmRoomRealm : h_2 {
    var gmRoomName: String = ""

    var newMessageCount: Int = 0

    var countryCode : String = ""


    /**
     * With a private setter, other classes can't replace this list reference.
     */
    var messageList: g_2<MessageRealm> = c_2.r()
        private set


}
