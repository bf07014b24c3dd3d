/*
 * Holds one clan's values as an immutable data class, so equality, hashCode and copy() cover all
 * fifteen required fields.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class ClanData(
    val clanId: Int,
    val curper: Int,
    val exp: Int,
    val lose: Int,
    val mark: Int,
    val match: Int,
    val maxper: Int,
    val mnick: String,
    val mrank: Int,
    val muid: Long,
    val name: String,
    val tlose: Int,
    val tmatch: Int,
    val twin: Int,
    val win: Int
)
