/*
 * Nullable details of one maintenance notice; start, end and registration times stay plain
 * strings.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class MaintenanceInfo (
    val contents: String?,
    val endTime : String?,
    val idx : Int?,
    val regdate : String?,
    val startTime : String?,
    val title : String?
)
