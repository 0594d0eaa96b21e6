/*
 * Decodes user pictures at bounded sizes, shrinks them to a size budget, and writes bitmaps to
 * files, with ImageUtils2 doing the decoding and writing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * Loads, shrinks and saves pictures picked by the user (avatar, local photo list).
 */
public class ImageUtil {

    /** The longest side a picture is decoded at before it is compressed. */
    private static final int MAX_SIDE = 1080;

    /**
     * Decodes the picture at path and compresses it as JPEG, lowering the quality until it fits
     * into maxKb kilobytes (or the quality reaches 10); null when the file can't be decoded.
     */
    public static Bitmap compressBitmap(String path, int maxKb) {
        // Returns null when ImageUtils2 cannot decode the file, for example when it is missing or
        // not an image.
        Bitmap source = ImageUtils2.decodeFileSampled(path, MAX_SIDE, MAX_SIDE);
        if (source == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass lowers the quality by 10 and recompresses from the source. With maxKb 200, the
        // limit is 204800 bytes, and quality goes 100, 90, and so on down to 10 at most. If even
        // quality 10 is too large, that result is still used.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The result is the decoded JPEG, so it carries compression artifacts. Its in-memory size
        // is width times height times bytes per pixel, not maxKb.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Decodes the picture at path at about the screen's size. */
    public static Bitmap loadBitmap(Context context, String path) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The target is the screen's pixel size, so large photos are not decoded at full
        // resolution.
        return ImageUtils2.decodeFileSampled(path, metrics.widthPixels, metrics.heightPixels);
    }

    /** Writes the bitmap to path, as PNG when the path ends in .png, else as JPEG of that quality. */
    public static void saveBitmap(Bitmap bitmap, int quality, String path) {
        // The suffix check is case-sensitive, so a path ending in .PNG is written as JPEG. PNG
        // output ignores quality.
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ImageUtils2.writeBitmapToPath(bitmap, path, quality, format);
    }
}
