/*
 * Inserts a new PNG entry into MediaStore images, writes the bitmap into it, and shows a success
 * or failure toast.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytefen.thinkride.R;

import java.io.OutputStream;

/** Saves a picture into the phone's album (MediaStore) and tells the user how it went. */
public final class ImageSaver {

    private ImageSaver() {
    }

    public static boolean saveToAlbum(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each save its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert can return null when no entry could be created; saved then stays false and the
        // failure toast is shown.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null && bitmap != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // The save counts only when the stream opened and compress returned true. For PNG
                // the quality value 100 has no effect because the format is lossless.
                saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                saved = false;
            }
        }
        // The toast is shown in every case, so callers should not show their own.
        ToastUtil.show(context, saved ? R.string.image_saved : R.string.saved_failed);
        return saved;
    }
}
