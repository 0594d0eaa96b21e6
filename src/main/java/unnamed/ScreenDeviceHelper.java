/*
 * Static helpers with no state. The size lookup walks ScreenType's values in declaration order and
 * returns the first whose size string equals the one given.
 */
package unnamed;

import android.graphics.Color;

import com.lorrilin.flexiblescreen.constant.ScreenType;

/**
 * What TextDisplayDispatcher needs of the flexible screens: the screen type of a reported size
 * ("32*16", ...) and the colours recognised text is drawn in (lit dots on a dark panel).
 */
public final class ScreenDeviceHelper {

    private ScreenDeviceHelper() {
    }

    /** The type whose size is the given one; an unknown size counts as the smallest panel. */
    public static ScreenType getScreenType(String size) {
        for (ScreenType type : ScreenType.values()) {
            if (type.getSize().equals(size)) {
                return type;
            }
        }
        // Any size string no type matches falls through to here.
        return ScreenType.SCREEN32x16;
    }

    public static int getForegroundColor() {
        return Color.WHITE;
    }

    public static int getBackgroundColor() {
        return Color.BLACK;
    }
}
