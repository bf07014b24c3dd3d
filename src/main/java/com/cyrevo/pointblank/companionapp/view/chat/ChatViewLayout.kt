/*
 * Hosts a chat transcript. The constructor inflates a layout holding a bubble container, a
 * new-message alert, a loading spinner and a RecyclerView, and fails at once if any of them is
 * absent. onFinishInflate then creates the ChatAdapter, and every list operation here goes through
 * it, so calls made before that either do nothing or fail on a non-null assertion. setMessages
 * appends a batch at the bottom, sendMessage appends one outgoing bubble, and addMessages inserts
 * an older page just below index 0. Along the way these methods add date border rows where
 * neighbouring dates differ in their first ten characters, and nickname rows where a run of
 * incoming bubbles begins.
 */
package com.cyrevo.pointblank.companionapp.view.chat

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import chat.ChatAdapter
import chat.ChatItem
import chat.ChatItemData
import chat.ChatItemType
import chat.ChatScrollListener2
import chat.ChatScrollListener
import chat.MessageState
import chat.OnActionFailedMessageCallback
import com.cyrevo.PointBlank.CompanionApp.R
import com.cyrevo.pointblank.companionapp.model.data.EmoticonData
import com.cyrevo.pointblank.companionapp.model.db.MessageRealm
import common.ActivityPrimeBinding
import util.ActivityHelper
import util.ChatViewAttrs
import java.util.Date

@SuppressLint("SimpleDateFormat")
class ChatViewLayout(private val context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    companion object {
        const val DEFAULT_POSITION = 0
        /**
         * Maps a stored emoticon number to an EmoticonData constant by declaration order, so 0
         * gives the first constant; -1 means the message has no emoticon.
         */
        fun Int.toEmoticon(): EmoticonData? {
            return if (this == -1) {
                null
            } else {
                EmoticonData.values()[this]
            }
        }
    }

    /**
     * Holds the child views found in init; the RecyclerView and the alert are read from it and
     * cast back to their view types.
     */
    private val binding: ActivityPrimeBinding
    private var autoScroll = true
    /**
     * Public flag that addMessages sets back to false once an older page has been inserted and
     * notified.
     */
    var loadingMore = false
    /**
     * Created and assigned in onFinishInflate; until then the safe calls in this class skip their
     * work.
     */
    var adapter: ChatAdapter? = null
    /**
     * Readable from outside, but set only through setOnScrolledTopListener.
     */
    var onScrolledTopListener: ChatScrollListener2? = null
        private set

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_view_layout, this)
        // look up the required child views; the first missing one is reported by its ID
        var missingId = R.id.frameLayout_chatViewLayout_chatBubbleContainer
        var boundViews: ActivityPrimeBinding? = null
        if (ViewBindings.findChildViewById<FrameLayout>(this, R.id.frameLayout_chatViewLayout_chatBubbleContainer) != null) {
            missingId = R.id.linearLayout_chatViewLayout_newMessageAlert
            val newMessageAlert = ViewBindings.findChildViewById<LinearLayout>(
                this,
                R.id.linearLayout_chatViewLayout_newMessageAlert
            )
            if (newMessageAlert != null) {
                missingId = R.id.progressBar_chatViewLayout_chatRoomLoading
                if (ViewBindings.findChildViewById<ProgressBar>(this, R.id.progressBar_chatViewLayout_chatRoomLoading) != null) {
                    missingId = R.id.recyclerView_chatViewLayout
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(
                        this,
                        R.id.recyclerView_chatViewLayout
                    )
                    if (recyclerView != null) {
                        // The binding is built only when all four views exist; the spinner and the
                        // bubble container are checked but not passed in.
                        boundViews = ActivityPrimeBinding(this, 22, newMessageAlert, recyclerView)
                    }
                }
            }
        }
        // A null binding means a check failed, and missingId still holds that view's ID. For
        // example, with no RecyclerView the exception names recyclerView_chatViewLayout.
        binding = boundViews
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, ChatViewAttrs.ChatViewLayout)
            ta.recycle()
        }
    }

    /**
     * 이전 채팅 메시지들을 리스트 상단에 삽입하는 함수
     * 기존 불러오지 못한 날짜 아이템을 삭제하고
     * 작업이 끝난 이후 새로운 날짜 아이템 삽입
     */
    fun addMessages(messages: List<MessageRealm>, myUid: Long, isGroupChat: Boolean) {
        // Drops the row at index 1, which the end of each addMessages call leaves as a date
        // border; a fresh border is added again once the page is in.
        adapter?.items?.removeAt(DEFAULT_POSITION + 1)
        // The removal is notified on its own, before the range insert at the end, so adapter
        // positions stay consistent.
        adapter?.notifyItemRemoved(DEFAULT_POSITION + 1)
        var insertedCount = 0
        // Handed to nickname rows in their clanMemberLevel field: 10 in group chats, 0 otherwise.
        val paddingBottom = if (isGroupChat) 10 else 0
        // Walking the page from its end and inserting each row at index 1 keeps the page's own
        // order. For messages A, B, C the inserts run C, then B above it, then A, leaving A, B, C
        // below index 0.
        messages.reversed().forEach {
            var isNicknameAdded = false
            // Read again on every pass, since each insert at index 1 changes the top rows.
            val topItem = adapter?.topItem()

            // 최상단 말풍선 위치에 닉네임 아이템이 없다면
            if (topItem?.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT
                && it.senderUid == myUid
            ) {
                // An outgoing bubble is about to land on top of an incoming run, so that run first
                // gets its nickname row, copying its top bubble's date and nickname.
                adapter?.items?.add(
                    DEFAULT_POSITION + 1,
                    ChatItem(
                        type = ChatItemType.TYPE_PROFILE_NICKNAME,
                        data = ChatItemData(
                            date = topItem.data.date,
                            nickname = topItem.data.nickname,
                            message = "",
                            clanMemberLevel = paddingBottom
                        ),
                        state = null
                    )
                )
                insertedCount++
                isNicknameAdded = true
            }

            // 기존 채팅의 가장 상위 아이템과, 삽입 중인 채팅의 가장 하위 아이템의 날짜가 다를경우
            if (
                (topItem?.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT ||
                        topItem?.type == ChatItemType.TYPE_CHAT_BUBBLE_RIGHT)
                && topItem.data.date.substring(0, 10) != it.sendDate.substring(0, 10)
            ) {
                // 날짜라인과 닉네임 아이템 삽입
                // In group and one-on-one chat alike, a nickname row is added only if none was
                // added above on this pass and the older run is incoming.
                if (!isNicknameAdded && topItem.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT) {
                    adapter?.items?.add(
                        DEFAULT_POSITION + 1,
                        ChatItem(
                            type = ChatItemType.TYPE_PROFILE_NICKNAME,
                            data = ChatItemData(
                                date = topItem.data.date,
                                nickname = topItem.data.nickname,
                                message = "",
                                clanMemberLevel = paddingBottom
                            ),
                            state = null
                        )
                    )
                    insertedCount++
                }
                // The border carries the older top bubble's date, so it sits between that run and
                // the message inserted next, which falls on another day.
                adapter?.items?.add(
                    DEFAULT_POSITION + 1,
                    ChatItem(
                        type = ChatItemType.TYPE_DATE_BORDER,
                        data = ChatItemData(date = topItem.data.date, nickname = "", message = ""),
                        state = null
                    )
                )
                insertedCount++

            }

            // 채팅 말풍선 추가
            if (it.senderUid == myUid) {
                // Outgoing rows keep messageId and take STATE_FAIL or STATE_SUCCESS from the
                // stored flag; incoming rows below get no messageId and no state.
                adapter?.items?.add(
                    DEFAULT_POSITION + 1,
                    ChatItem(
                        type = ChatItemType.TYPE_CHAT_BUBBLE_RIGHT,
                        data = ChatItemData(
                            date = it.sendDate,
                            nickname = it.senderNick,
                            message = it.message,
                            messageId = it.messageId,
                            emoticon = it.emoticonNumber.toEmoticon()
                        ),
                        state = if (it.isFailMessage) {
                            MessageState.STATE_FAIL
                        } else {
                            MessageState.STATE_SUCCESS
                        }
                    )
                )
            } else {
                adapter?.items?.add(
                    DEFAULT_POSITION + 1,
                    ChatItem(
                        type = ChatItemType.TYPE_CHAT_BUBBLE_LEFT,
                        data = ChatItemData(
                            date = it.sendDate,
                            nickname = it.senderNick,
                            message = it.message,
                            emoticon = it.emoticonNumber.toEmoticon()
                        ),
                        state = null
                    )
                )
            }
            // insertedCount counts every insert at index 1. It must equal the number of inserted
            // rows, or the RecyclerView range notification goes out of sync.
            insertedCount++
        }

        // After the loop the oldest inserted bubble is on top. It gets a nickname row if it is
        // incoming, then the page's leading date border, which the next call removes first.
        val topItem = adapter?.topItem()
        if (topItem?.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT) {
            adapter?.items?.add(
                1,
                ChatItem(
                    ChatItemType.TYPE_PROFILE_NICKNAME, ChatItemData(
                        date = topItem.data.date,
                        nickname = topItem.data.nickname,
                        message = "",
                        clanMemberLevel = paddingBottom
                    ),
                    null
                )
            )
            insertedCount++
        }
        // Requires a top item; without one the non-null assertion throws before anything is
        // notified.
        adapter?.items?.add(
            1, ChatItem(
                ChatItemType.TYPE_DATE_BORDER,
                ChatItemData(date = topItem?.data?.date!!, nickname = "", message = ""),
                null
            )
        )
        insertedCount++
        adapter?.notifyItemRangeInserted(DEFAULT_POSITION + 1, insertedCount)
        loadingMore = false
    }

    /**
     * 채팅 아이템들 사이의 날짜를 구분해주는 날짜 라인 삽입 함수
     * 수신 아이템 혹은 발신 아이템으로 삽입
     */
    fun insertDateBorder(
        bottomItem: ChatItem?,
        date: String,
        nickname: String?
    ) {
        // 날짜라인 exception 1 : 날짜 라인을 제외하고 데이터가 하나라도 없는 상황
        //   exception 2 : 이전 채팅의 날짜가 현재 메시지 전송 날짜와 같다.
        //                 => 새로운 날짜 라인을 삽입할 의미 X
        val item = ChatItem(
            type = ChatItemType.TYPE_DATE_BORDER,
            data = ChatItemData(
                date = date,
                nickname = nickname!!,
                message = "",
            ),
            state = null
        )

        // A list of two rows or fewer takes the border with no date comparison, then scrolls.
        // nickname must be non-null, since the item built above asserts it.
        if (adapter?.items?.size!! <= 2) {
            adapter?.addItem(item)
            scrollToBottom()
            return
        }

        // A null bottomItem, or any other row type, adds nothing.
        bottomItem?.let {
            when (it.type) {
                // 발신이든, 수신이든 동일하게 시간 차이가 있다면 날짜 라인 삽입
                ChatItemType.TYPE_CHAT_BUBBLE_LEFT, ChatItemType.TYPE_CHAT_BUBBLE_RIGHT,
                ChatItemType.TYPE_CHAT_CLAN_LEAVE, ChatItemType.TYPE_CHAT_CLAN_JOINED -> {
                    // Days are compared by the first ten characters of each date string, so two
                    // times that share that prefix give no border; a date shorter than ten
                    // characters makes substring throw.
                    val bottomDate: String = it.data.date.substring(0, 10)
                    val currentDate = date.substring(0, 10)
                    // A blank day prefix adds no border even when it differs from the bottom row.
                    if (currentDate.isNotBlank() && bottomDate != currentDate) {
                        adapter?.addItem(item)
                        scrollToBottom()
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * 채팅 아이템 추가 함수
     */
    fun setMessages(messages: List<MessageRealm>, myUid: Long, isGroupChat: Boolean) {
        // Rows are appended in list order, each one compared with whatever row is currently at the
        // bottom.
        messages.forEach {
            var bottomItem = adapter?.bottomItem()

            val item = ChatItemData(
                date = it.sendDate,
                nickname = it.senderNick,
                message = it.message,
                messageId = it.messageId,
                clanMemberLevel = it.clanMemberLevel,
                emoticon = it.emoticonNumber.toEmoticon()
            )

            // With two rows or fewer, the message is preceded by a date border that carries its
            // whole data, not only its date.
            if (adapter?.items?.size!! <= 2) {
                adapter?.appendItem(
                    item = ChatItem(
                        type = ChatItemType.TYPE_DATE_BORDER,
                        data = item,
                        state = null
                    )
                )
            } else {
                // Only a bubble at the bottom triggers the day check here; unlike
                // insertDateBorder, clan join and leave rows do not.
                if((bottomItem?.type == ChatItemType.TYPE_CHAT_BUBBLE_LEFT
                    || bottomItem?.type == ChatItemType.TYPE_CHAT_BUBBLE_RIGHT)
                    && (bottomItem.data.date.substring(0, 10) != it.sendDate.substring(0, 10))){
                    // 날짜라인 추가
                    adapter?.appendItem(
                        item = ChatItem(
                            type = ChatItemType.TYPE_DATE_BORDER,
                            data = item,
                            state = null
                        )
                    )
                    // Refreshed so that the one-on-one check below sees the new border rather than
                    // the old bubble, which makes a nickname row open the run after the date
                    // change.
                    bottomItem = adapter?.bottomItem()
                }
            }


            if (it.senderUid == myUid) {
                adapter?.appendItem(
                    item = ChatItem(
                        type = ChatItemType.TYPE_CHAT_BUBBLE_RIGHT, data = item,
                        state = if (it.isFailMessage) MessageState.STATE_FAIL else MessageState.STATE_SUCCESS
                    )
                )
            } else {
                // In group chats every incoming bubble gets its own nickname row.
                if (isGroupChat) {
                    adapter?.appendItem(
                        item = ChatItem(
                            type = ChatItemType.TYPE_PROFILE_NICKNAME, data = item, state = null
                        )
                    )
                }else{
                    // In one-on-one chats a nickname row only opens a run, so consecutive incoming
                    // bubbles share one.
                    if(bottomItem?.type != ChatItemType.TYPE_CHAT_BUBBLE_LEFT){
                        adapter?.appendItem(
                            item = ChatItem(
                                type = ChatItemType.TYPE_PROFILE_NICKNAME, data = item, state = null
                            )
                        )
                    }
                }

                adapter?.appendItem(
                    item = ChatItem(
                        type = ChatItemType.TYPE_CHAT_BUBBLE_LEFT, data = item, state = null
                    )
                )
            }
        }
        // One full refresh after the whole batch, instead of a notification per appended row.
        adapter?.notifyDataSetChanged()
    }

    fun sendMessage(
        myNickName: String,
        message: String,
        emoticon: EmoticonData?
    ): Int {
        // Read before anything is added, so the day check compares against the last existing row.
        val bottomItem = adapter?.bottomItem()
        // Formatted with the shared ActivityHelper.dateFormat; the date border and the day checks
        // rely on the first ten characters of this string.
        val sendDate = ActivityHelper.dateFormat.format(Date())!!
        val item = ChatItemData(
            date = sendDate,
            nickname = myNickName,
            emoticon = emoticon,
            message = message
        )
        // The bubble starts in STATE_LOADING.
        val newChat = ChatItem(
            type = ChatItemType.TYPE_CHAT_BUBBLE_RIGHT,
            data = item,
            state = MessageState.STATE_LOADING
        )

        // 날짜라인 삽입 과정을 sendMessage 시 묶었다.
        insertDateBorder(bottomItem, sendDate, myNickName)
        // Added after insertDateBorder, so any new border sits above the bubble. addItem's index
        // is what this method returns, and a null adapter makes the final assertion throw.
        val index = adapter?.addItem(newChat)
        (binding.recyclerView as RecyclerView).scrollToPosition(adapter?.items?.size!! - 1)
        return index!!
    }

    /**
     * Scrolls to the newest item while autoScroll is set, as it is from the start.
     */
    fun scrollToBottom() {
        // Targets size - 1, the last row, so the adapter must already exist.
        if (autoScroll) (binding.recyclerView as RecyclerView).scrollToPosition(adapter?.items?.size!! - 1)
    }

    override fun onFinishInflate() {
        // Sets up the RecyclerView once the children are inflated. The hosting context must
        // implement OnActionFailedMessageCallback for the adapter cast below, and the adapter is
        // stored on this view as well as on the RecyclerView.
        super.onFinishInflate()
        (binding.recyclerView as RecyclerView).apply {
            // layout manager
            layoutManager = LinearLayoutManager(this@ChatViewLayout.context).apply {
                // With no reversal and stackFromEnd, rows run from index 0 at the top to the
                // newest at the end, and a short list sits against the bottom.
                reverseLayout = false
                stackFromEnd = true
            }
            // item animator
            itemAnimator = DefaultItemAnimator()
            // adapters and listeners
            adapter = ChatAdapter(this@ChatViewLayout.getContext() as OnActionFailedMessageCallback)
                .also { this@ChatViewLayout.adapter = it }
            // The scroll listener is given this layout itself.
            addOnScrollListener(ChatScrollListener(this@ChatViewLayout))
            // initialize items
            this@ChatViewLayout.adapter?.prepare()
            // A full refresh after prepare, so whatever it set up is drawn.
            this@ChatViewLayout.adapter?.notifyDataSetChanged()
        }
        (binding.newMessageAlert as LinearLayout).setOnClickListener {
            // Tapping the new-message alert scrolls to the last row, subject to autoScroll.
            scrollToBottom()
        }
    }

    /**
     * The public way to set the listener, whose property setter is private.
     */
    fun setOnScrolledTopListener(onScrolledTopListener: ChatScrollListener2) {
        this.onScrolledTopListener = onScrolledTopListener
    }
}
