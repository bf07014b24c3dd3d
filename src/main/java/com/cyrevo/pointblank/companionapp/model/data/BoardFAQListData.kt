/*
 * Holds a result code, page and row totals, and the list of FAQ entries they describe.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class BoardFAQListData(
    val result: Int,
    val totalPages: Int,
    val totalRows: Int,
    val boardFaqs : List<BoardFAQ>
) {
    /**
     * One FAQ entry; createDate stays a String and is not parsed here.
     */
    data class BoardFAQ(
        val idx: Int,
        val serviceCode: Int,
        val category: Int,
        val question: String,
        val answer: String,
        val createDate: String
    )
}
