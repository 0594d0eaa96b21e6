/*
 * A single static lookup that only forwards to StorageUtil; nothing is created or checked here.
 */
package unnamed;

import android.content.Context;

public class PathUtils {
    /** The folder OTA packages are downloaded to: the storage root the OTA senders read from. */
    public static String getOtaDir(Context context) {
        return StorageUtil.getRootDir(context);
    }
}
