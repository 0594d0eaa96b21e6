/*
 * Each method trims and parses, catching any RuntimeException, so null text (a
 * NullPointerException on trim) and malformed text both give 0. parse is the same as parseDouble.
 */
package unnamed;

/**
 * Reads numbers from text the server or the device sends; text that is missing or not a number
 * reads as 0.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static double parse(String text) {
        return parseDouble(text);
    }

    /**
     * Only whole decimal numbers count: " 42 " gives 42, while "3.5" or a value beyond the int
     * range gives 0.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    public static double parseDouble(String text) {
        try {
            // Double.parseDouble also takes "NaN" and "Infinity", which come back as such, not as
            // 0.
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0d;
        }
    }
}
