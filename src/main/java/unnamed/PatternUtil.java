/*
 * Static checks that classify each character of a string, such as printable ASCII, Chinese
 * ideographs, ASCII letters or digits, punctuation, or CJK blocks. Each method scans independently
 * and returns early on the first deciding character.
 */
package unnamed;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;

import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 */
public class PatternUtil {

    /**
     * 是否只有ASCII
     */
    public static boolean isPrintableAscii(String nickname) {
        // 这里只有ASCII字符串
        boolean printAscii = true;
        // Any char outside 0x20–0x7E fails; an empty string passes.
        for (int i = 0; i < nickname.length(); i++) {
            int ch = nickname.codePointAt(i);
            if (!(ch >= 0x20 && ch <= 0x7e)) {
                printAscii = false;
                break;
            }
        }
        return printAscii;
    }

    /**
     * 是否只有ASCII或者中文
     */
    public static boolean isAsciiOrChinese(String nickname) {
        boolean printAscii = true;
        for (int i = 0; i < nickname.length(); i++) {
            int ch = nickname.codePointAt(i);
            // Accepts printable ASCII or code points 0x4E00–0x9FFF; for "a中" both characters pass,
            // while "é" (0xE9) fails.
            boolean isAscii = (ch >= 0x20 && ch <= 0x7e);
            boolean isChinese = ch >= 0x4E00 && ch <= 0x9fff;
            // Logs every inspected character at error level.
            LogWrapper.e("PatternUtil", "ch=====>>> " + nickname + " - " + ch + " - " + nickname.charAt(i));
            if (!(isAscii || isChinese)) {
                printAscii = false;
                break;
            }
        }
        return printAscii;
    }

    public static boolean isChineseOnly(String text) {
        // Null and empty text fail here, though empty passes isPrintableAscii.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char[] ch = text.toCharArray();
        boolean result = true;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            LogWrapper.e("PatternUtil", "=========>>> " + c +" - " + text.codePointAt(i));
            // Needs both the CJK Unified Ideographs block and 0x4E00–0x9FA5: "中文" passes, "中a"
            // fails.
            if (!(Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS && (c >= 0x4E00 && c <= 0x9fa5))) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static boolean isAlphanumericOrSpace(String s) {
        for (int i = 0; i < s.length(); i++) {
            // Each character is matched alone, so it must be one ASCII letter or digit or a space;
            // "ab 1" passes, "a_b" fails.
            if (!Pattern.matches("^[a-zA-Z0-9]+$", s.substring(i, i + 1)) && !Pattern.matches(" ", s.substring(i, i + 1))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLettersOnly(String s) {
        if (s == null) {
            return false;
        }
        // Spaces are stripped first, so "a b" passes and a string of only spaces passes as empty.
        String noSpaces = s.replace(" ", "");
        for (int i = 0; i < noSpaces.length(); i++) {
            if (!Pattern.matches("^[a-zA-Z]+$", noSpaces.substring(i, i + 1))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPunctuation(String strPunctuation) {
        String cPunctuationRegEx = "[=,.?!@#$%^&*()_+:\"<>/\\[\\]\\`~——，。、《》？；’：“【】、{}|·！￥…（）-]";
        // Pattern.matches requires the whole input to match, and the class matches exactly one
        // character, so "," is true but ",," or "" is false.
        return Pattern.matches(cPunctuationRegEx, strPunctuation);
    }

    public static boolean containsCjk(String string) {
        for (int i = 0, c = string.length(); i < c; i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(string.charAt(i));
            // Returns on the first char whose Unicode block is any of those listed.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT
                    || block == Character.UnicodeBlock.KANGXI_RADICALS
                    || block == Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS) {
                return true;
            }
        }
        return false;
    }
}
