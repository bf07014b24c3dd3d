/*
 * Holds one media item's identifiers, title, contents, integer type codes and file path, all
 * non-nullable.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class BoardMediaData(

        val idx: Int,
        val serviceCode: Int,
        val mediaType: Int,
        val title: String,
        val contents: String,
        val topView: Int,
        val fileType: String,
        val filesFilePath: String
)
