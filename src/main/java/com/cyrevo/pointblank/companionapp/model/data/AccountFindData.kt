/*
 * Holds a lookup outcome: a result code, a message and the matching account entries.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class AccountFindData(
    val resultCode: Int,
    val resultList: List<FoundedAccountResult>,
    val resultMsg: String
) {
    /**
     * One entry of resultList; isAuth is kept as an Int.
     */
    data class FoundedAccountResult(
        val id: String,
        val isAuth: Int,
        val uid: Long
    )
}
