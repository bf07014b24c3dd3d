/*
 * Wraps a single string field, chatRoomIdx, in a data class.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class ChatRoomData(
        val chatRoomIdx: String
)
