/*
 * Converts text through cached ICU transliterators, one per output format, each built on first use
 * and kept for the life of the process. The result is the whole transliteration, with each run of
 * whitespace turned into the separator.
 */
package com.cytefen.thinkride.jpinyin;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音: Chinese text to pinyin, with Android's own ICU transliteration (Han-Latin). Characters
 * that are not Chinese are kept as they are; syllables are joined with the separator.
 */
public final class PinyinHelper {

    private static Transliterator withToneMark;
    private static Transliterator withToneNumber;
    private static Transliterator withoutTone;

    private PinyinHelper() {
    }

    public static String convertToPinyinString(String str, String separator, PinyinFormat pinyinFormat) throws PinyinException {
        if (str == null) {
            throw new PinyinException("null text");
        }
        String pinyin = transliterator(pinyinFormat).transliterate(str);
        // Trimming first keeps a separator from landing at either end, and quoteReplacement keeps
        // a "$" or "\" in the separator literal. Example: "nǐ hǎo" becomes "nǐ-hǎo" with "-" as
        // the separator, and "nǐhǎo" with a null separator.
        return pinyin.trim().replaceAll("\\s+", separator == null ? "" : java.util.regex.Matcher.quoteReplacement(separator));
    }

    /**
     * The method is synchronized so that two threads never build the same transliterator twice or
     * see a half-set field.
     */
    private static synchronized Transliterator transliterator(PinyinFormat format) {
        switch (format) {
            case WITH_TONE_NUMBER:
                if (withToneNumber == null) {
                    withToneNumber = Transliterator.getInstance("Han-Latin; Latin-NumericPinyin");
                }
                return withToneNumber;
            case WITHOUT_TONE:
                if (withoutTone == null) {
                    withoutTone = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                return withoutTone;
            default:
                if (withToneMark == null) {
                    withToneMark = Transliterator.getInstance("Han-Latin");
                }
                return withToneMark;
        }
    }
}
