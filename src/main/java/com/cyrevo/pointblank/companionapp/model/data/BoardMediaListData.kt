/*
 * Pairs a list of media items with an integer result and total page and row counts.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class BoardMediaListData(
        val result: Int,
        val totalPages: Int,
        val totalRows: Int,
        val boardMedias: List<BoardMediaData>
)
