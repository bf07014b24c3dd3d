/*
 * Holds one clan member's values as an immutable data class that is compared field by field.
 */
package com.cyrevo.pointblank.companionapp.model.data

/**
 * Only level and ui8AuthLevel accept null, while connStateTime is a String beside the Int
 * connState fields.
 */
data class ClanMemberData(
    val assist: Int,
    val auth: Int,
    val connect: Int,
    val death: Int,
    val exp: Int,
    val headshot: Int,
    val joinDate: Int,
    val kill: Int,
    val lose: Int,
    val nick: String,
    val nickColor: Int,
    val rank: Int,
    val uid: Long,
    val win: Int,
    val level: Int?,
    val ui8AuthLevel: Int?,
    val connState: Int,
    val appConnState: Int,
    val connStateTime: String
)
