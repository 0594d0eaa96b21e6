/*
 * Holds the icon side limit, 64 px, both as a constant and through a getter.
 */
package unnamed;

/**
 * The largest side, in pixels, of an app icon sent to the unit with a notification.
 */
public class IconConfig {
    public static final int ICON_SIZE = 64;

    public static int getIconSize() {
        return ICON_SIZE;
    }
}
