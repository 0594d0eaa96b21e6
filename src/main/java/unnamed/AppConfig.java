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

    /** Whether the current flexible-screen scene plays sound; set from the scene detail. */
    public static boolean soundEnabled;

    /** The flexible-screen session id, fetched once per process (FlexScreenPresenter). */
    public static String sessionId;
}
