/*
 * Groups up to three optional statistics records, each holding ratios as floats and raw counts as
 * ints.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class SoldierStatisticsData(
    val friendRecord: SoldierStatistics?,
    val friendTop30Record: SoldierStatistics?,
    val clanMemberRecord: SoldierStatistics?,
) {
    /**
     * The class stores its ratios as passed in and never computes them from the counts.
     */
    data class SoldierStatistics(
        val winRatio: Float,
        val kdRatio: Float,
        val headshotRatio: Float,
        val i32Kill: Int,
        val i32Death: Int,
        val i32HeadShot: Int,
        val i32dKill: Int,
        val i32Assist: Int,
        val i32Win: Int,
        val i32Lose: Int,
        val i32Draw: Int,
    )
}
