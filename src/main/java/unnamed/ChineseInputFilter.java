/*
 * InputFilter that returns null to keep typed text when PatternUtil.isAlphanumericOrSpace accepts
 * it. It also returns null when PatternUtil.isChineseOnly accepts the text, no character of it
 * occurs in allowedChars and charValidator supports every character. In all other cases it returns
 * an empty string, so the whole insertion is dropped. Each call checks source.toString() as one
 * unit, and no state changes between calls.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.pelnorex.thinkride.util.LogWrapper;

/**
 * 文本输入过滤器
 */
public class ChineseInputFilter implements InputFilter {
    /**
     * One FontRenderer is created per filter from the constructor's context and is used to check
     * each character of Chinese-only input.
     */
    public FontRenderer charValidator;

    /**
     * Any character found here makes Chinese-only input rejected; the constructor replaces this
     * empty default.
     */
    public String allowedChars="";

    /**
     * chars must be non-null, because its length is read for the log line at once.
     */
    public ChineseInputFilter(Context context, String chars){
        charValidator = new FontRenderer(context);
        allowedChars=chars;
        LogWrapper.e("TextInputFilter","=====>>> "+chars.length()  +" - "+chars);
    }

    /**
     * Returns true at the first UTF-16 unit of s found in allowedChars and false for an empty s; a
     * character outside the BMP is checked as two separate halves.
     */
    public final boolean containsAllowedChar(String s){
        for (int i = 0; i < s.length(); i++) {
            String c = s.substring(i, i + 1);
            if (allowedChars.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if charValidator supports every single char of s, so an empty s yields true.
     */
    public final boolean allCharsValid(String s){
        for (int i = 0; i < s.length(); i++) {
            String c = s.substring(i, i + 1);
            if (!charValidator.isSupported(c)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Returning null keeps the inserted text as typed, while returning "" replaces the whole
     * inserted range with nothing; no partial trimming ever happens.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input =   source.toString();
        LogWrapper.e("TextInputFilter", "输入内容::" + input);

        if(PatternUtil.isAlphanumericOrSpace(input)){
            LogWrapper.e("TextInputFilter", "isAscii==>>::" + input);
            return null;
        }

        boolean hasAllowedChar     = containsAllowedChar(input);
        boolean isChineseOnly    = PatternUtil.isChineseOnly(input);
        LogWrapper.e("TextInputFilter", "isGB2312Chinese==>>::" + hasAllowedChar + " - " + isChineseOnly);
        //如果是汉字字体库内的汉字，允许输入
        if ((!hasAllowedChar)&&isChineseOnly) {
            if(allCharsValid(input)){
                return null;
            }
        }
        // Reached for mixed input, for Chinese text containing any allowedChars character, and for
        // Chinese text the font does not support.
        return "";
    }
}
