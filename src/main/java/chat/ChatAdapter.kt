/*
 * The adapter for a chat list, drawing every row with one row layout built in code (emoticon,
 * text, state label) and styled by the row's type. prepare has to run before filling, because
 * topItem reads index 1 as the first real row. Choosing either option on a failed bubble removes
 * its row.
 */
package chat

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrevo.PointBlank.CompanionApp.R

/**
 * The rows of a chat list. Index 0 is a blank top row that stays in place; history goes below it.
 * A tap on a failed bubble offers to send it again or to delete it.
 */
class ChatAdapter(private val callback: OnActionFailedMessageCallback) :
    RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    /**
     * Callers can change this list directly, for example through appendItem, and then notify the
     * adapter themselves.
     */
    val items: MutableList<ChatItem> = mutableListOf()

    /** Starts the list with its blank top row. */
    fun prepare() {
        // Cleared first, so calling prepare again drops all history and leaves only the blank row.
        items.clear()
        items.add(ChatItem(ChatItemType.TYPE_DATE_BORDER, ChatItemData(date = "", nickname = "", message = ""), null))
    }

    /**
     * Uses index 1 because index 0 is the blank row. Returns null when no real row exists.
     */
    fun topItem(): ChatItem? = items.getOrNull(1)

    /**
     * With only the blank row present, this returns that blank row rather than null.
     */
    fun bottomItem(): ChatItem? = items.lastOrNull()

    fun addItem(item: ChatItem): Int {
        items.add(item)
        notifyItemInserted(items.size - 1)
        return items.size - 1
    }

    /** Adds without notifying: the caller refreshes the list after its batch. */
    fun appendItem(item: ChatItem) {
        items.add(item)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val row = LinearLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The padding and the 96x96 emoticon size are raw pixels and do not scale with screen
        // density.
        row.setPadding(16, 6, 16, 6)
        val emoticon = ImageView(parent.context)
        emoticon.layoutParams = LinearLayout.LayoutParams(96, 96)
        row.addView(emoticon)
        row.addView(TextView(parent.context))
        row.addView(TextView(parent.context))
        // ChatViewHolder finds its views by child index, so this add order has to match it.
        return ChatViewHolder(row)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item = items[position]
        val res = holder.itemView.resources
        // Each branch below may set any of these properties, so all of them are reset first;
        // otherwise a recycled holder keeps what a row of another type set.
        holder.text.setBackgroundColor(Color.TRANSPARENT)
        holder.text.setTextColor(res.getColor(R.color.chatText))
        holder.state.visibility = View.GONE
        holder.emoticon.visibility = View.GONE
        holder.itemView.setOnClickListener(null)
        when (item.type) {
            ChatItemType.TYPE_DATE_BORDER -> {
                holder.row.gravity = Gravity.CENTER
                // Only the first 10 characters of the date are shown.
                holder.text.text = item.data.date.take(10)
            }
            ChatItemType.TYPE_PROFILE_NICKNAME -> {
                holder.row.gravity = Gravity.START
                holder.text.text = item.data.nickname
            }
            ChatItemType.TYPE_CHAT_CLAN_JOINED, ChatItemType.TYPE_CHAT_CLAN_LEAVE -> {
                holder.row.gravity = Gravity.CENTER
                holder.text.text = item.data.message
                holder.text.setTextColor(res.getColor(
                    if (item.type == ChatItemType.TYPE_CHAT_CLAN_JOINED) R.color.chatJoined else R.color.chatLeft))
            }
            ChatItemType.TYPE_CHAT_BUBBLE_LEFT, ChatItemType.TYPE_CHAT_BUBBLE_RIGHT -> {
                val mine = item.type == ChatItemType.TYPE_CHAT_BUBBLE_RIGHT
                holder.row.gravity = if (mine) Gravity.END else Gravity.START
                holder.text.text = item.data.message
                holder.text.setBackgroundColor(res.getColor(if (mine) R.color.chatBubbleMine else R.color.chatBubbleOther))
                item.data.emoticon?.let {
                    holder.emoticon.visibility = View.VISIBLE
                    Glide.with(holder.emoticon).asGif().load(it.gifResId).into(holder.emoticon)
                }
                // A null state is not STATE_SUCCESS and not STATE_FAIL, so it shows as sending.
                if (mine && item.state != MessageState.STATE_SUCCESS) {
                    holder.state.visibility = View.VISIBLE
                    holder.state.setText(if (item.state == MessageState.STATE_FAIL) R.string.chat_state_failed else R.string.chat_state_sending)
                }
                if (mine && item.state == MessageState.STATE_FAIL) {
                    // adapterPosition is read when the tap happens, so rows inserted or removed
                    // since binding do not change which item is handled.
                    holder.itemView.setOnClickListener { askFailedMessage(it, holder.adapterPosition) }
                }
            }
        }
    }

    private fun askFailedMessage(view: View, position: Int) {
        val item = items[position]
        AlertDialog.Builder(view.context)
            .setItems(arrayOf(view.context.getString(R.string.chat_resend), view.context.getString(R.string.chat_delete))) { _, which ->
                callback.onDeleteMessage(position)
                items.removeAt(position)
                notifyItemRemoved(position)
                if (which == 0) callback.onResend(item.data.message, item.data.emoticon)
            }
            .show()
    }

    class ChatViewHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        val emoticon = row.getChildAt(0) as ImageView
        val text = row.getChildAt(1) as TextView
        val state = row.getChildAt(2) as TextView
    }
}
