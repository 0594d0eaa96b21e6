/*
 * Passes the price unchanged to PriceFormatter.format.
 */
package unnamed;

/** The navigation package list's name for PriceFormatter. */
public final class PriceUtil {

    private PriceUtil() {
    }

    public static String formatPrice(float price) {
        return PriceFormatter.format(price);
    }
}
