package unnamed;

import android.content.Context;

import java.io.File;

public class PathUtils {
    /** The folder OTA packages are downloaded to (created on first use). */
    public static String getOtaDir(Context context) {
        File dir = new File(context.getFilesDir(), "ota");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
