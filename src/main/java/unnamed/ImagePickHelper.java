/*
 * Starts a gallery pick, turns the picked content URI into a readable file path, and starts a
 * uCrop crop of that file. A typical flow is pickImage, then getImagePath on the result, then
 * startCrop with the returned path. Copies and crops go to the app's cache directory under
 * timestamped names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery and crops it to the device's screen size with uCrop; the crop
 * comes back with uCrop's request code (69).
 */
public class ImagePickHelper {

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Copies the picked picture into the cache and returns that file's path, or null. */
    public static String getImagePath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // file: URIs already name a readable path, so no copy is made for them.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The millisecond timestamp keeps successive picks from overwriting each other's copies.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream. An
            // IOException ends the copy through the catch and returns null.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }

    /** Starts the crop to width x height and returns the path the cropped picture is written to. */
    public static String startCrop(Activity activity, String path, int width, int height) {
        // The path is chosen before the crop runs. The file holds the cropped picture only after
        // uCrop reports success to the activity.
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // The aspect ratio and the maximum size are both set from width and height, so a crop with
        // width 1080 and height 1920 comes back at most 1080x1920 in a 9:16 shape.
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(out))
                .withAspectRatio(width, height)
                .withMaxResultSize(width, height)
                .start(activity);
        return out.getPath();
    }
}
