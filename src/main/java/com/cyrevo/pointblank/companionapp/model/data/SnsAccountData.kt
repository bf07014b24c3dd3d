/*
 * Holds account fields that may each be absent, except accessToken, which is always required.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class SnsAccountData(
    val banCode: Int?,
    val expireDate: String?,
    val serviceGradeCode: Int?,
    val serviceUid: Long?,
    val token: String?,
    val uid: Long?,
    val userCountryCode: String?,
    val accessToken: String,
)
