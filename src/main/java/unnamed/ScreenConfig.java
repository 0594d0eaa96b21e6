/*
 * Every value is worked out on each call from the current device's MAC in DeviceCache, so all of
 * them follow a change of current device with no reset. The size string comes from AppManager and
 * is matched to a ScreenType by ScreenDeviceHelper; text limit and font derive from that type.
 * Width and height prefer what the device itself reported and use the type's only as a fallback.
 * The multi-colour flag is the only stored state, set while text is built and read when it is
 * drawn.
 */
package unnamed;

import com.lorrilin.flexiblescreen.constant.ScreenType;

/**
 * The flexible screen that content is made for and sent to: the current device (DeviceCache), its
 * reported size ("32*16", ...) and dots, and the type of that size with its text limits.
 */
public final class ScreenConfig {

    private ScreenConfig() {
    }

    public static String getDefaultAddress() {
        return DeviceCache.getCurrentMac();
    }

    public static String getScreenSize() {
        return AppManager.getInstance().getScreenSize(getDefaultAddress());
    }

    public static ScreenType getScreenSpec() {
        return ScreenDeviceHelper.getScreenType(getScreenSize());
    }

    /** The screen's width in dots; its type's when the device reports none. */
    public static int getColumnCount() {
        int width = AppManager.getInstance().getScreenWidth(getDefaultAddress());
        // A reported width of 0 or less falls back to the type's; an unknown size string maps to
        // SCREEN32x16, so that type's width is used.
        return width > 0 ? width : getScreenSpec().getWidth();
    }

    /** The screen's height in dots; its type's when the device reports none. */
    public static int getRowCount() {
        int height = AppManager.getInstance().getScreenHeight(getDefaultAddress());
        return height > 0 ? height : getScreenSpec().getHeight();
    }

    public static int getMaxTextLength() {
        return getScreenSpec().getMaxTextLength();
    }

    /** The screen's own full-width font (16, 32 or 48 dots high); null for other heights. */
    public static com.lorrilin.flexiblescreen.constant.FontType getFontTable() {
        switch (getScreenSpec().getFontHeight()) {
            case 16:
                return com.lorrilin.flexiblescreen.constant.FontType.HZK16;
            case 32:
                return com.lorrilin.flexiblescreen.constant.FontType.HZK32;
            case 48:
                return com.lorrilin.flexiblescreen.constant.FontType.HZK48;
            default:
                return null;
        }
    }

    /** Whether text can be drawn here in the screen's own font (it has one for its height). */
    public static boolean hasFontTable() {
        return getFontTable() != null;
    }

    /** Whether the text being made has a colour per cell rather than one colour for all. */
    private static volatile boolean multiColor;

    public static boolean isMultiColor() {
        return multiColor;
    }

    /**
     * Static, so one setting holds for every screen; volatile, so a value set on one thread is
     * seen on another.
     */
    public static void setMultiColor(boolean value) {
        multiColor = value;
    }
}
