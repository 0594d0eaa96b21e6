/*
 * buildPath picks a folder under the external app files, or under the internal files when those
 * are unavailable. It creates the folder if absent and joins the name.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Paths of the files the app writes in its own external files area, one folder per use.
 */
public class FilePathUtil {

    private FilePathUtil() {
    }

    /** The path of fileName in the app's folder dir (created if missing), e.g. files/led/CROP_1.jpg. */
    public static String buildPath(Context context, String dir, String fileName) {
        File base = context.getExternalFilesDir(dir);
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // internal fallback.
        if (base == null) {
            base = new File(context.getFilesDir(), dir);
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return new File(base, fileName).getAbsolutePath();
    }
}
