/*
 * Rounds a float price to two decimals half-up and prints it without trailing zeros or exponent
 * notation.
 */
package unnamed;

import java.math.BigDecimal;

/** A price in yuan for display: at most two decimals, no trailing zeros (12.50 shows "12.5"). */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(float price) {
        // Going through Float.toString uses the float's short decimal form. Example: 12.345f
        // becomes "12.345" and then rounds to 12.35.
        BigDecimal value = new BigDecimal(Float.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 100.00 into 1E+2 with a negative scale; setScale(0) brings it
        // back to print as "100".
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }
}
