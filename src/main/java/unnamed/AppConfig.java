package unnamed;

/**
 * App-wide values held in memory for the running process.
 */
public class AppConfig {

    /** The text shared with a map location; set from the global settings. */
    public static String mapShareText;
    /** Demo mode of the projection: placeholder guidance stays on screen, live data is ignored. */
    public static boolean demoMode;

    /** The projection setting screen is open. */
    public static boolean inProjectionSetting;
}
