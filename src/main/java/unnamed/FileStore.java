/*
 * getDir resolves and creates a folder, and the other methods write into one: saveBitmap always
 * into "led", uriToPath into the named folder. Both writers return the absolute path, or null on
 * failure.
 */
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
        // A null from getExternalFilesDir, as when shared storage is unavailable, switches to the
        // internal files folder.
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
            // PNG is lossless, so the quality of 100 has no effect; a false from compress also
            // gives null.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * A picked file (content or file uri) as a file path: a file uri gives its own path, any other
     * uri is copied into the folder under its last path segment. Null when it cannot be read.
     */
    public static String uriToPath(Context context, android.net.Uri uri, String dirName) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file uri is returned as its own path, with no copy made.
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            // Without a segment, a time-based name such as FILE_1234 is used.
            name = "FILE_" + System.currentTimeMillis();
        }
        // Keeps only what follows the last '/', since a content uri's last segment can itself hold
        // one: "primary:Pics/a.png" becomes "a.png".
        name = name.substring(name.lastIndexOf('/') + 1);
        File file = new File(getDir(context, dirName), name);
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A provider may open no stream; then nothing is copied and null is returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes; a file of the same name is
            // overwritten.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
