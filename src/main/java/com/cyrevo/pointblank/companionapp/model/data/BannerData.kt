/*
 * Immutable holder of ten banner fields, eight String and two Int; data class equality covers all
 * of them.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class BannerData(
    val contents: String,
    val filesFilePath: String,
    val link: String,
    val linkTarget: String,
    val place: String,
    val position: String,
    val title: String,
    val type: String,
    val idx: Int,
    val sort: Int
)
