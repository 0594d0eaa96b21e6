/*
 * Parses trimmed text to an int; null, blank or non-integer text gives 0.
 */
package unnamed;

public class NumberUtil {
    /** The decimal number in text, or 0 when it is not one. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
