/*
 * Holds one board entry with its title, full and short contents, a creation date kept as a string,
 * file details and integer code fields.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class CappBoardData(
        val contents: String,
        val contentsShort: String,
        val createDate: String,
        val fileType: String,
        val filesFilePath: String,
        val title: String,
        val idx: Int,
        val mainView: Int,
        val serviceCode: Int,
        val category: Int,
        val topView: Int
)
