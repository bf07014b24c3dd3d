package chat

import androidx.recyclerview.widget.RecyclerView
import com.cyrevo.pointblank.companionapp.view.chat.ChatViewLayout

/** Asks the chat view's listener for older messages when the list reaches its top, once per page. */
class ChatScrollListener(private val chatView: ChatViewLayout) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!chatView.loadingMore && dy < 0 && !recyclerView.canScrollVertically(-1)) {
            chatView.loadingMore = true
            chatView.onScrolledTopListener?.onScrolledTop()
        }
    }
}
