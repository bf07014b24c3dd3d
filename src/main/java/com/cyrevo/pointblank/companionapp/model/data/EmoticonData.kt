/*
 * Defines a fixed set of chat emoticons and the helpers that convert between messages, tags and
 * enum values. Each emoticon has a raw animation resource and a tag word in three languages.
 * makeCompletedEmoticonMessage prefixes a message with a bracketed tag. parseEmoticon finds a
 * bracketed tag inside a message and reports which language's word matched, and subStringEmoticon
 * uses that constant and language to strip the tag back off. Emoticons can also be resolved from
 * an ordinal index or from a bare, unbracketed word. The order of the constants decides the
 * ordinal lookups and which constant wins when a message contains more than one tag.
 */
package com.cyrevo.pointblank.companionapp.model.data

import androidx.annotation.RawRes
import com.cyrevo.PointBlank.CompanionApp.R
import com.cyrevo.pointblank.companionapp.view.CountryCode
import localization.Language
import java.util.Locale

/**
 * Each constant pairs a raw resource with its tag word for CountryCode.PHILIPPINES, INDONESIA and
 * THAILAND; parseEmoticon reports a match on the Philippine word as Language.ENGLISH.
 */
enum class EmoticonData
    (
    @RawRes
    val gifResId: Int,
    val emoticonString_ph: String,
    val emoticonString_id: String,
    val emoticonString_th: String,
) {
    // The declaration order matters: convertNumberToEnum maps 0 to THX through 18 to HAHA, and
    // parseEmoticon returns the first constant whose tag it finds.
    THX(
        R.raw.thx_redbull,
        "THX",
        "MAKASIH",
        "ขอบพระคุณ",
    ),
    TIRED(
        R.raw.tired_leopard,
        "TIRED",
        "CAPEK",
        "เหนื่อยจุง",
    ),
    UPSET(
        R.raw.upset_chou,
        "UPSET",
        "KESEL",
        "งอลแล่ว",
    ),
    WHAT(
        R.raw.whaaaa_leopard,
        "WHAT",
        "APA",
        "อิหยังวะ",
    ),
    YDS(
        R.raw.whaaaa_rica,
        "YDS",
        "HEEEEH",
        "จริงเหรอ",
    ),
    PANIC(
        R.raw.whaaaa_tarantula,
        "PANIC",
        "PANIK",
        "เกิ๊นนน",
    ),
    HMM(
        R.raw.wow_viper,
        "HMM",
        "HMM",
        "อืม",
    ),
    WILL(
        R.raw.determination_acidpol,
        "WILL",
        "TEKAD",
        "สู้",
    ),
    HOPE(
        R.raw.hopefull_keeneye,
        "HOPE",
        "HARAPAN",
        "พลีสส",
    ),
    NO(
        R.raw.no_hide,
        "NO",
        "TIDAK",
        "ไม่",
    ),
    SAD(
        R.raw.sad_rica,
        "SAD",
        "SEDIH",
        "เป็นเศร้า",
    ),
    SASSY(
        R.raw.sassy_dfox,
        "SASSY",
        "KEREN",
        "สุดเท่",
    ),
    SHABBY(
        R.raw.shabby_viper,
        "SHABBY",
        "KASIAN",
        "มอมแมม",
    ),
    SLEEPY(
        R.raw.sleepy_tarantula,
        "SLEEPY",
        "NGANTUK",
        "ง่วง",
    ),
    SORRY(
        R.raw.sorry_keeneye,
        "SORRY",
        "MAAF",
        "ขอโทษค้าบ",
    ),
    EXCITE(
        R.raw.excited_redbull,
        "EXCITED",
        "SEMANGAT",
        "ตื่นเต้น",
    ),
    HATE(
        R.raw.hate_dfox,
        "HATE",
        "BENCI",
        "เกลียดด",
    ),
    HAPPY(
        R.raw.happy_chou,
        "HAPPY",
        "SENANG",
        "แฮปปี้",
    ),
    HAHA(
        R.raw.hahaha_hide,
        "HAHA",
        "HAHA",
        "55555555",
    ),
    ;

    companion object {

        /**
         * Returns true for null, empty or whitespace-only input such as "  ".
         */
        fun checkNullOrBlank(value: String?): Boolean {
            return value.isNullOrBlank()
        }

        /**
         * Builds "(tag) message" with the tag chosen by country and lowercased in the default
         * locale; for example, HAPPY with INDONESIA and "hi" gives "(senang) hi". A null emoticon
         * or a null country returns the message unchanged.
         */
        fun makeCompletedEmoticonMessage(
            country: CountryCode?,
            message: String,
            emoticon: EmoticonData?,
        ): String {
            return buildString {
                emoticon?.let {
                    when (country) {
                        CountryCode.PHILIPPINES -> it.emoticonString_ph
                        CountryCode.INDONESIA -> it.emoticonString_id
                        CountryCode.THAILAND -> it.emoticonString_th
                        null -> null
                    }?.let { emoticonString ->
                        append("(${emoticonString.lowercase(Locale.getDefault())}) ")
                    }
                }

                append(message)
            }
        }

        /**
         * Walks the constants in declaration order and, for each one, tests its Indonesian, then
         * Philippine, then Thai word as a bracketed substring anywhere in the message; the first
         * hit wins. HMM and HAHA share their Indonesian and Philippine words, so a message whose
         * only tag is "(hmm)" comes back as Language.INDONESIA. Null, blank or untagged messages
         * return null.
         */
        @JvmStatic
        fun parseEmoticon(
            originalMessage: String?,
            applicationCountry: CountryCode,
        ): Pair<EmoticonData, Language>? {
            if (originalMessage.isNullOrBlank()) return null
            entries.forEach {
                val emoticonStringId = it.emoticonString_id
                val emoticonStringTh = it.emoticonString_th
                val emoticonStringPh = it.emoticonString_ph

                // Both sides are lowercased, so the match ignores case: "(THX) ok" and "(thx) ok"
                // both resolve to THX.
                if (originalMessage.lowercase(Locale.getDefault())
                        .contains("(${emoticonStringId.lowercase(Locale.getDefault())})")
                )
                    return Pair(it, Language.INDONESIA)

                if (originalMessage.lowercase(Locale.getDefault())
                        .contains("(${emoticonStringPh.lowercase(Locale.getDefault())})")
                )
                    return Pair(it, Language.ENGLISH)

                if (originalMessage.lowercase(Locale.getDefault())
                        .contains("(${emoticonStringTh.lowercase(Locale.getDefault())})")
                )
                    return Pair(it, Language.THAILAND)

            }
            return null
        }

        /**
         * Trusts that the tag sits at the very start of the message, as
         * makeCompletedEmoticonMessage places it, and cuts the word's length plus two bracket
         * characters. For example, "(capek) hi" with TIRED and INDONESIA drops 7 characters,
         * leaving " hi", and the space check then yields "hi".
         */
        @JvmStatic
        fun subStringEmoticon(
            originalMessage: String,
            emoticonData: EmoticonData,
            country: CountryCode,
            language: Language,
        ): String {

            // Drops the "(emoticon)" tag at the start of the message
            val emoticonLeft = when (language) {
                Language.INDONESIA -> originalMessage.drop(emoticonData.emoticonString_id.length + 2)
                Language.ENGLISH -> originalMessage.drop(emoticonData.emoticonString_ph.length + 2)
                Language.THAILAND -> originalMessage.drop(emoticonData.emoticonString_th.length + 2)
                Language.VIETNAM -> originalMessage.drop(emoticonData.emoticonString_th.length + 2)
            }

            // Drops the separator written after the tag when there is one: " hello" becomes
            // "hello".
            return if (emoticonLeft.startsWith(" "))
                emoticonLeft.drop(1)
            else emoticonLeft
        }

        /**
         * Maps a stored index back to its constant by ordinal; a value below 0 or at least
         * entries.size (19) returns null instead of throwing.
         */
        fun convertNumberToEnum(emoticonNumber: Int): EmoticonData? {
            if (emoticonNumber < 0) return null
            if (entries.size <= emoticonNumber) return null
            return entries[emoticonNumber]
        }

        /**
         * Matches the bare word exactly and case-sensitively against each constant's three words,
         * with no brackets: "SEDIH" gives SAD, while "sedih" or "(SEDIH)" give null. Branches are
         * tried top to bottom, so a word shared by two constants would resolve to the earlier one.
         */
        fun emoticonStringToEmoticonData(emoticonString: String?): EmoticonData? {
            if (emoticonString.isNullOrBlank()) return null
            when (emoticonString) {
                THX.emoticonString_id, THX.emoticonString_th, THX.emoticonString_ph -> {
                    return THX
                }

                TIRED.emoticonString_id, TIRED.emoticonString_th, TIRED.emoticonString_ph -> {
                    return TIRED
                }

                UPSET.emoticonString_id, UPSET.emoticonString_th, UPSET.emoticonString_ph -> {
                    return UPSET
                }

                WHAT.emoticonString_id, WHAT.emoticonString_th, WHAT.emoticonString_ph -> {
                    return WHAT
                }

                YDS.emoticonString_id, YDS.emoticonString_th, YDS.emoticonString_ph -> {
                    return YDS
                }

                PANIC.emoticonString_id, PANIC.emoticonString_th, PANIC.emoticonString_ph -> {
                    return PANIC
                }

                HMM.emoticonString_id, HMM.emoticonString_th, HMM.emoticonString_ph -> {
                    return HMM
                }

                WILL.emoticonString_id, WILL.emoticonString_th, WILL.emoticonString_ph -> {
                    return WILL
                }

                HOPE.emoticonString_id, HOPE.emoticonString_th, HOPE.emoticonString_ph -> {
                    return HOPE
                }

                NO.emoticonString_id, NO.emoticonString_th, NO.emoticonString_ph -> {
                    return NO
                }

                SAD.emoticonString_id, SAD.emoticonString_th, SAD.emoticonString_ph -> {
                    return SAD
                }

                SASSY.emoticonString_id, SASSY.emoticonString_th, SASSY.emoticonString_ph -> {
                    return SASSY
                }

                SHABBY.emoticonString_id, SHABBY.emoticonString_th, SHABBY.emoticonString_ph -> {
                    return SHABBY
                }

                SLEEPY.emoticonString_id, SLEEPY.emoticonString_th, SLEEPY.emoticonString_ph -> {
                    return SLEEPY
                }

                SORRY.emoticonString_id, SORRY.emoticonString_th, SORRY.emoticonString_ph -> {
                    return SORRY
                }

                EXCITE.emoticonString_id, EXCITE.emoticonString_th, EXCITE.emoticonString_ph -> {
                    return EXCITE
                }

                HATE.emoticonString_id, HATE.emoticonString_th, HATE.emoticonString_ph -> {
                    return HATE
                }

                HAPPY.emoticonString_id, HAPPY.emoticonString_th, HAPPY.emoticonString_ph -> {
                    return HAPPY
                }

                HAHA.emoticonString_id, HAHA.emoticonString_th, HAHA.emoticonString_ph -> {
                    return HAHA
                }
                else -> return null
            }
        }
    }
}
