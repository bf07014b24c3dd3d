package chat

import com.cyrevo.pointblank.companionapp.model.data.EmoticonData

/** Sends a message again: the chat screens send every message through it. */
interface ChatOnResendListener {
    fun onResend(resendMessage: String, data: EmoticonData?)
}
