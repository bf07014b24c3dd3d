package localization;

/**
 * The languages an emoticon tag can be written in.
 */
public enum Language {
    INDONESIA,
    ENGLISH,
    THAILAND,
    VIETNAM
}
