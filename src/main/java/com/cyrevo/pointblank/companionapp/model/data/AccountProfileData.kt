/*
 * Immutable holder of three String profile fields, compared by value.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class AccountProfileData(
    val email: String,
    val nick: String,
    val id: String
)
