package text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The text helpers of the image saver, as the Kotlin standard library has them.
 */
public final class Strings {
    private Strings() {
    }

    // The text before the first delimiter, or all of it when there is none.
    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    // False, not an exception, when either range runs past its text.
    public static boolean regionMatches(int thisOffset, int otherOffset, int length, String text, String other, boolean ignoreCase) {
        return StringsKt.regionMatches(text, thisOffset, other, otherOffset, length, ignoreCase);
    }

    /**
     * defaultMask is Kotlin's mask of defaulted arguments, not a start index: the search always
     * starts at 0.
     */
    public static int indexOf(CharSequence text, char c, boolean ignoreCase, int defaultMask) {
        return StringsKt.indexOf(text, c, 0, ignoreCase);
    }

    // Empty parts are kept: "a;" gives "a" and "".
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
