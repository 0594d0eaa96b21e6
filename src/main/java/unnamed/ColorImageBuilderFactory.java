/*
 * Resolves the size string to a ScreenType and wraps it in a new builder on every call.
 */
package unnamed;

/** The frame builder for a flexible screen of the given size ("32*16", ...). */
public final class ColorImageBuilderFactory {

    private ColorImageBuilderFactory() {
    }

    public static ColorImageBuilder forScreenSize(String size) {
        return new ColorImageBuilder(ScreenDeviceHelper.getScreenType(size));
    }
}
