package chat

import android.view.KeyEvent
import android.view.View
import base.BaseActivity2

/** The Enter key in a chat input sends, as the send button does. */
class ChatKeyListener(private val activity: BaseActivity2, private val process: (View, String) -> Unit) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event.action == KeyEvent.ACTION_DOWN) process(v, activity.binding.messageEditText.text.toString())
        return true
    }
}
