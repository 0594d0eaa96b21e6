package unnamed;

/**
 * The last battery state a device reported, kept for the screens that show it.
 */
public final class BatteryInfoCache {

    private static BatteryEvent2 last;

    private BatteryInfoCache() {
    }

    public static void clear() {
        last = null;
    }
}
