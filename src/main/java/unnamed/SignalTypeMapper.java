/*
 * Every method is an identity mapping; the separate names only mark which kind of code a call site
 * passes in. Changing one mapping means editing that method alone, since map is the only method
 * that delegates to another.
 */
package unnamed;

/**
 * The codes of the flexible screens' content and signals. Content types are already the signal
 * types the screen plays them under (1001 text, 1004 graffiti, 1005 animation; 1002 and 1003: see
 * OutputSignal's custom signals), a tab lists the images of its own type, and a channel is the
 * SignalType it is sent on; so each code maps onto itself.
 */
public final class SignalTypeMapper {

    private SignalTypeMapper() {
    }

    /** The signal_action_id a tab's image list is fetched under. */
    public static int fetchTypeOf(int tabType) {
        // For example, tab 1005 fetches its images under 1005.
        return tabType;
    }

    /** The category (1001 text, 1004 graffiti, 1005 animation, ...) of an image type. */
    public static int typeCategory(int imageType) {
        return imageType;
    }

    public static int signalTypeOf(int channelId) {
        return channelId;
    }

    public static int toSignalType(int imageType) {
        return imageType;
    }

    /** The scene index a content type is saved under. */
    public static int mapType(int type) {
        return type;
    }

    /**
     * Delegates to mapType, so map(1004) returns 1004.
     */
    public static int map(int type) {
        return mapType(type);
    }
}
