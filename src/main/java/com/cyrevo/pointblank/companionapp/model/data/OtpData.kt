/*
 * Holds a single nullable key string as an immutable value.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class OtpData(
    val key: String?,
)
