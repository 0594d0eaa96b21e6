package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files the content editors make: a path in a folder of the app's external files (its internal
 * files when there is no external storage), and a bitmap saved there as PNG.
 */
public final class FileStore {

    private FileStore() {
    }

    public static File getDir(Context context, String dirName) {
        File base = context.getExternalFilesDir(dirName);
        if (base == null) {
            base = new File(context.getFilesDir(), dirName);
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return base;
    }

    public static String createPath(Context context, String dirName, String fileName) {
        return new File(getDir(context, dirName), fileName).getAbsolutePath();
    }

    /** Saved in the "led" folder; null when it cannot be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(getDir(context, "led"), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
