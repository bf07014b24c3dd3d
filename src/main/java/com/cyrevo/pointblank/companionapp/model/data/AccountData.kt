/*
 * Immutable value holder for account fields; being a data class, it compares, hashes and copies by
 * all seven values.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class AccountData(
    val banCode: Int,
    val expireDate: String,
    val serviceGradeCode: Int,
    val serviceUid: Long,
    val token: String,
    val uid: Long,
    val accessToken: String
)
