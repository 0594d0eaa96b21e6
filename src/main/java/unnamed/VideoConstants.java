/*
 * Holder of constants that cannot be instantiated; callers compare file names against
 * EXCLUDED_NAME.
 */
package unnamed;

/** Names of the DVR video files. */
public final class VideoConstants {
    /** The file the dash-cam is writing now: never shared. */
    public static final String EXCLUDED_NAME = "recording.mp4";

    private VideoConstants() {
    }
}
