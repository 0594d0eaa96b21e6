/*
 * variants works in two passes: first it adds at most one swapped initial, then for each spelling
 * so far at most one swapped final, so the result holds one to four strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The spellings a pinyin syllable is commonly heard as, so that a spoken name finds the contact:
 * z/zh, c/ch, s/sh, l/n initials and an/ang, en/eng, in/ing finals, the syllable itself first.
 */
public final class FuzzyPinyin {

    /** Initials heard for each other; the longer spelling first, so "zh" is not taken for "z". */
    private static final String[][] INITIALS = {{"zh", "z"}, {"ch", "c"}, {"sh", "s"}, {"n", "l"}};
    /**
     * Checked in order and the first match wins. Example: "zhang" gives "zhang", "zhan", "zang",
     * "zan".
     */
    private static final String[][] FINALS = {{"ang", "an"}, {"eng", "en"}, {"ing", "in"}};

    private FuzzyPinyin() {
    }

    public static List<String> variants(String syllable) {
        List<String> initials = new ArrayList<>();
        initials.add(syllable);
        for (String[] pair : INITIALS) {
            if (syllable.startsWith(pair[0])) {
                initials.add(pair[1] + syllable.substring(pair[0].length()));
                break;
            }
            // The short spelling swaps the other way: "si" adds "shi", and an "l" syllable such as
            // "li" adds "ni".
            if (syllable.startsWith(pair[1])) {
                initials.add(pair[0] + syllable.substring(pair[1].length()));
                break;
            }
        }
        List<String> result = new ArrayList<>();
        for (String word : initials) {
            result.add(word);
            for (String[] pair : FINALS) {
                if (word.endsWith(pair[0])) {
                    result.add(word.substring(0, word.length() - pair[0].length()) + pair[1]);
                    break;
                } else if (word.endsWith(pair[1])) {
                    result.add(word + "g");
                    break;
                }
            }
        }
        return result;
    }
}
