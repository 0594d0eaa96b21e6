/*
 * Static helpers that share one habit: failures become false, null or an empty string rather than
 * exceptions. Reads and copies go through UriFileUtils.copyStream, and text is decoded as UTF-8.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers shared by the theme, wallpaper, OTA, ride-record and image screens.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are removed first because File.delete fails on a directory that is not empty;
        // the result returned is that of the top-level delete only.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The text of the file at {@code path}, or null when it can't be read. */
    public static String readFile(String path) {
        // A null or absent path gives null before any stream is opened.
        if (!exists(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            UriFileUtils.copyStream(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String readFileContent(String path) {
        return readFile(path);
    }

    /**
     * The traditional Chinese characters the flexible screens' font lacks (asset
     * zh_traditional.txt); ChineseInputFilter refuses them. Empty when the app ships no such list.
     */
    public static String getZhTraditional(Context context) {
        try (InputStream in = context.getAssets().open("zh_traditional.txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            UriFileUtils.copyStream(in, out);
            // Trimmed, so trailing line breaks in the asset do not become refused characters; a
            // missing asset gives an empty string.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** Characters the feedback form refuses (asset filter_rules.txt); empty without it. */
    public static String getFilterRules(Context context) {
        try (InputStream in = context.getAssets().open("filter_rules.txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            UriFileUtils.copyStream(in, out);
            // The same read and trim as getZhTraditional, applied to another asset.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** The last segment of a path or URL, without its query. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // The query is cut first so a '/' inside it is not taken as a separator: "a/b/c.bin?v=2/x"
        // gives "c.bin". With no '/' the whole string comes back, and a trailing '/' gives an
        // empty name.
        int query = path.indexOf('?');
        String clean = query >= 0 ? path.substring(0, query) : path;
        return clean.substring(clean.lastIndexOf('/') + 1);
    }

    /** Copies {@code from} to {@code to}, creating the target's folder; true when done. */
    public static boolean copyFile(String from, String to) {
        if (!exists(from) || to == null) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        // Missing parent folders are created; if that fails, nothing is copied.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            UriFileUtils.copyStream(in, out);
            // An existing target is overwritten; success means the target exists after the copy.
            return target.exists();
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Saves a bitmap as JPEG under Pictures/{@code dirName}/{@code fileName}; true when written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName) {
        if (bitmap == null) {
            return false;
        }
        // Uses the app's external Pictures folder, or internal files when that is unavailable,
        // rather than the shared gallery.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(root != null ? root : context.getFilesDir(), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // The result is compress's own: false if the bitmap could not be encoded.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
