package chat

import android.view.View
import base.BaseActivity2
import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication

/**
 * Sends what was typed in a chat screen (kind 0 the 1:1 chat, 1 the clan chat; both send alike):
 * the input is cleared, a leading emoticon tag such as "(haha)" becomes the bubble's emoticon, and
 * the screen's own send path masks and sends the rest.
 */
class SendMessageProcess(private val activity: BaseActivity2, private val kind: Int) : (View, String) -> Unit {
    override fun invoke(view: View, text: String) {
        if (text.isBlank()) return
        activity.binding.messageEditText.setText("")
        val country = (activity.application as PointBlankApplication).countryCode
        val parsed = EmoticonData.parseEmoticon(text, country)
        val message = if (parsed == null) text else EmoticonData.subStringEmoticon(text, parsed.first, country, parsed.second)
        (activity as ChatOnResendListener).onResend(message, parsed?.first)
    }
}
