/*
 * Carries one board entry with its file path list, next and previous index integers, and a result.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class CappBoardViewData(
        val cappBoard: CappBoardData,
        val filePaths: List<FilePathData>,
        val nextIdx: Int,
        val prevIdx: Int,
        val result: Int
)
