/*
 * Holds one immutable record of Int counters, Float ratios, String fields and one Long value, with
 * no logic of its own.
 */
package com.cyrevo.pointblank.companionapp.model.data

/**
 * Every property except isRecordExists is nullable, so readers must handle null for any of them,
 * while isRecordExists must always be supplied; being a data class gives value-based equals,
 * hashCode, toString and copy.
 */
data class SoldierInfoData (
    val currentRankExp: Int?,
    val currentRankMaxExp: Int?,
    val death_Assault: Int?,
    val death_Mg: Int?,
    val death_Shotgun: Int?,
    val death_Smg: Int?,
    val death_Sniper: Int?,
    val headshotRatio: Float?,
    val i32Assist: Int?,
    val i32DKill: Int?,
    val i32Death: Int?,
    val i32Draw: Int?,
    val i32Exp: Int?,
    val i32HeadShot: Int?,
    val i32Kill: Int?,
    val i32Lose: Int?,
    val i32Rank: Int?,
    val i32Win: Int?,
    val kdRatio: Float?,
    val kill_Assault: Int?,
    val kill_Mg: Int?,
    val kill_Shotgun: Int?,
    val kill_Smg: Int?,
    val kill_Sniper: Int?,
    val rank: Int?,
    val sdtClanRanking: String?,
    val strClanName: String?,
    val strUNickname: String?,
    val ui32ClanMark: Int?,
    val usn: Long?,
    val winRatio: Float?,
    val isRecordExists: Short
)
