package filter

import android.content.Context
import com.cyrevo.PointBlank.CompanionApp.R
import io.realm.Realm

/**
 * The words that chat masks, from the app's word list (R.array.chat_filter_words), and the store
 * that pushed messages are written to.
 */
object ChatFilterConfig {
    @JvmStatic
    val realm: Realm
        get() = Realm.getDefaultInstance()

    @JvmStatic
    var badWords: List<String>? = null

    @JvmStatic
    fun load(context: Context) {
        badWords = context.resources.getStringArray(R.array.chat_filter_words).toList()
    }

    /** Each listed word, matched case-sensitively, becomes asterisks of its length. */
    @JvmStatic
    fun filter(message: String): String {
        var filtered = message
        badWords?.forEach { filtered = filtered.replace(it, "*".repeat(it.length)) }
        return filtered
    }
}
