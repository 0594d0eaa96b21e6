/*
 * The numeric overloads all return formatDecimal's result; only the String overload differs.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as the screens show them: rounded half-up to a given number of decimals, always with a
 * dot, whatever the locale (callers parse the text back with Double.parseDouble or split it at
 * the dot).
 */
public class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String formatDecimal(int decimalDigits, double value) {
        // BigDecimal would throw on NaN or infinity, so these print as zero, e.g. "0.00" for 2
        // digits.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        // Going through String.valueOf keeps the short decimal form: 2.675 rounds to "2.68" at 2
        // digits, where the exact binary value would give "2.67". toPlainString avoids exponent
        // form.
        return new BigDecimal(String.valueOf(value)).setScale(decimalDigits, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(int decimalDigits, double value) {
        return formatDecimal(decimalDigits, value);
    }

    public static String doubleFormat(int decimalDigits, double value) {
        return formatDecimal(decimalDigits, value);
    }

    /** A number text written with a decimal comma gets a dot. */
    public static String format(String text) {
        return text == null ? null : text.replace(',', '.');
    }
}
