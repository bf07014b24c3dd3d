/*
 * Holds one entry with both an Int and a String value; isEnable is an Int, not a Boolean.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class ConfigInfoData(
    val configNum: Int,
    val configName: String,
    val configIntValue: Int,
    val configStringValue: String,
    val isEnable: Int
)
