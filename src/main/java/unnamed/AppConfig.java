package unnamed;

/**
 * App-wide values held in memory for the running process.
 */
public class AppConfig {

    /** The text shared with a map location; set from the global settings. */
    public static String mapShareText;
}
