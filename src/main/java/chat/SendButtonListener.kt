package chat

import android.view.View
import base.BaseActivity2

/** The send button of a chat screen: hands the typed text to the send process. */
class SendButtonListener(private val activity: BaseActivity2, private val process: (View, String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        process(v, activity.binding.messageEditText.text.toString())
    }
}
