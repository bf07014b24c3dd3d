/*
 * Bundles an integer result with lists of banners, board media and board entries.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class BoardMainData(
        val result: Int,
        val banners: List<BannerData>,
        val boardMedias: List<BoardMediaData>,
        val cappBoards: List<CappBoardData>
)
