/*
 * Holds a registration result code, message and uid, compared by value.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class AccountRegistData(
    val resultCode: Int,
    val resultMsg: String,
    val uid: Long
)
