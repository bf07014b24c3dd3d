package filter

import android.content.Context
import com.cyrevo.PointBlank.CompanionApp.R

/** The words that chat masks, from the app's word list (R.array.chat_filter_words). */
object ChatFilterConfig {
    @JvmStatic
    var badWords: List<String>? = null

    @JvmStatic
    fun load(context: Context) {
        badWords = context.resources.getStringArray(R.array.chat_filter_words).toList()
    }
}
