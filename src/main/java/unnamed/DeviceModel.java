/*
 * Answers which projection screen the selected device has, by reading its screen shape on every
 * call, so the answers follow any change of device. Each isX check tests one shape code, and the
 * isWxH methods are aliases that name the same checks by resolution. screenMode turns the shape
 * into the navigation mode number the projection setting screen uses.
 */
package unnamed;

import com.lorrilin.data.DeviceFunction;

/**
 * The projection screen kind of the selected device, read from its screen shape
 * (DeviceFunction.screenShape). The shape codes are DeviceFunction's SCREEN_* constants (6 and 7
 * the vendor's large vertical and horizontal screens, 8 its 480p one), as NaviProjectionSettingActivity
 * maps them (4 and 6 large, 7 horizontal); which size each code casts at is this class's reading of
 * the callers' size tables, not a documented device value.
 */
public class DeviceModel {
    public static final int SHAPE_HORIZONTAL = 0;
    public static final int SHAPE_VERTICAL = 1;
    public static final int SHAPE_CIRCLE = 2;
    public static final int SHAPE_PING_PONG = 3;
    public static final int SHAPE_VERTICAL_BIG = 4;
    public static final int SHAPE_VENDOR_VERTICAL_BIG = 6;
    public static final int SHAPE_VENDOR_HORIZONTAL_BIG = 7;
    public static final int SHAPE_VENDOR_480P = 8;

    /** The selected device's screen shape, 0 (horizontal) when there is none. */
    public static int shape() {
        DeviceFunction function = AppEnvironment.getSettings().getDeviceFunction();
        // With no device function every check is made against 0. Only a horizontal result is then
        // possible, and every isX method returns false.
        return function == null ? SHAPE_HORIZONTAL : function.getScreenShape();
    }

    /** Round "seed" screen, 800x800. */
    public static boolean isSeedScreen() {
        return shape() == SHAPE_CIRCLE;
    }

    /** Compact (ping-pong) screen, 800x640. */
    public static boolean isCompactScreen() {
        return shape() == SHAPE_PING_PONG;
    }

    /** Bar (vertical) screen, 480x800. */
    public static boolean isBarScreen() {
        return shape() == SHAPE_VERTICAL;
    }

    /** Tall tablet screen, 600x1024. */
    public static boolean isTabletScreen() {
        return shape() == SHAPE_VERTICAL_BIG;
    }

    /** Wide pad screen, 1024x600. */
    public static boolean isPadScreen() {
        return shape() == SHAPE_VENDOR_HORIZONTAL_BIG;
    }

    /** Phone-like tall screen, 640x1284. */
    public static boolean isPhoneScreen() {
        return shape() == SHAPE_VENDOR_VERTICAL_BIG;
    }

    /** Small wide screen, 800x480. */
    public static boolean isDesktopScreen() {
        return shape() == SHAPE_VENDOR_480P;
    }

    /**
     * Each resolution-named method returns the same answer as the shape check it calls.
     */
    public static boolean is800x800() {
        return isSeedScreen();
    }

    public static boolean is800x640() {
        return isCompactScreen();
    }

    public static boolean is480x800() {
        return isBarScreen();
    }

    public static boolean is600x1024() {
        return isTabletScreen();
    }

    public static boolean is1024x600() {
        return isPadScreen();
    }

    public static boolean is800x480() {
        return isDesktopScreen();
    }

    public static boolean is640x1284() {
        return isPhoneScreen();
    }
    /**
     * The navigation screen mode of the shape, as the projection setting screen sets it:
     * 0 horizontal, 1 and 2 round, 3 vertical, 4 large.
     */
    public static int screenMode() {
        // Shapes 4 and 6 both give mode 4. Shapes 7 and 8 have no case and fall to 0, like
        // horizontal; for example shape 7 (the wide pad) gives mode 0.
        switch (shape()) {
            case SHAPE_VERTICAL:
                return 3;
            case SHAPE_CIRCLE:
                return 1;
            case SHAPE_PING_PONG:
                return 2;
            case SHAPE_VERTICAL_BIG:
            case SHAPE_VENDOR_VERTICAL_BIG:
                return 4;
            default:
                return 0;
        }
    }
}
