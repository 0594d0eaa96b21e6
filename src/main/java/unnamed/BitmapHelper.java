package unnamed;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

/**
 * Writes a bitmap to a file as JPEG.
 */
public class BitmapHelper {

    public static boolean saveBitmap(Bitmap bitmap, int quality, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
