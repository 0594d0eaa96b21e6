/*
 * Final subclass of BaseEntry whose private constructor blocks creating instances from outside.
 */
package unnamed;

public final class HelperUtils extends BaseEntry {
    private HelperUtils() {
        super();
    }
}
