/*
 * Maintenance status with flags held as nullable Ints, plus optional nested MaintenanceInfo
 * details.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class MaintenanceData (
    val ddayCount : Int?,
    val isJoin : Int?,
    val isMaintenance : Int?,
    val maintenanceInfo : MaintenanceInfo?,
    val isVersionCheck : Int?
)
