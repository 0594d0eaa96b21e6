/*
 * Null is not a data file; "a_config.json" is not one, and "a.bin" is.
 */
package unnamed;

/** Names of the files sent to the unit: a config file has "_config." in its name, any other is data. */
public class FileNameUtils {

    public static boolean isDataFile(String path) {
        return path != null && !path.contains("_config.");
    }
}
