/*
 * Friend entry whose fields are nullable except appConnState, which must always be given.
 */
package com.cyrevo.pointblank.companionapp.model.data

/**
 * Connection and check fields are mutable vars; friendState and isFavorite default to 1 and true
 * when omitted.
 */
data class FriendData(
    val uid: Long?,
    val friendUid: Long?,
    val state : Int?,
    val rank : Int?,
    val nickname : String?,
    val nicknameColor : Int?,
    val ui8AuthLevel : Int?,
    var connState : Int?,
    var appConnState : Int,
    var connStateTime : String?,
    var isFriendCheck: Int?,
    var friendState: Int? = 1,
    var isFavorite: Boolean? = true,

)
