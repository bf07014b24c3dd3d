/*
 * Pairs a list of board entries with an integer result and total page and row counts.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class CappBoardListData(
    val result: Int,
    val totalPages: Int,
    val totalRows: Int,
    val cappBoards: List<CappBoardData>
)
