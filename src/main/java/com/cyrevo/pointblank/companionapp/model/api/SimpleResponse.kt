/*
 * Flat result returned by the device-token push calls, which skip the generic envelope.
 */
package com.cyrevo.pointblank.companionapp.model.api

data class SimpleResponse(
    val resultCode : Int,
    val resultMsg : String,
    val uid : Long
)
