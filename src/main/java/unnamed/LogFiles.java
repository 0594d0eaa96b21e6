/*
 * Manages the "car_log" folder inside the app's internal files directory. Entries whose names end
 * in "_complete" are listed for upload, and entries ending in "_temp" are deleted recursively.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The unit's logs pulled to the phone: each pull fills a folder "<time>_temp" in the log folder,
 * renamed "<time><version>_complete" once every file arrived.
 */
public class LogFiles {

    public static File getLogDir(Context context) {
        // Creates the folder on every call when it is missing, so callers always get an existing
        // directory unless mkdirs fails.
        File dir = new File(context.getFilesDir(), "car_log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The completed pulls, waiting for upload. */
    public static List<File> listLogFiles(Context context) {
        List<File> result = new ArrayList<>();
        File[] files = getLogDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the name suffix is checked, and listFiles() gives no fixed order.
                if (file.getName().endsWith("_complete")) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /** Removes pulls that never completed ("_temp" folders). */
    public static void cleanUp(Context context) {
        File[] files = getLogDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder whose name ends in "_complete" is never removed here.
            if (file.getName().endsWith("_temp")) {
                delete(file);
            }
        }
    }

    public static void delete(File file) {
        // Depth-first: children are deleted before their parent, because File.delete() fails on a
        // non-empty directory. For a plain file, listFiles() returns null and the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a file that can't be deleted stays without any error.
        file.delete();
    }
}
