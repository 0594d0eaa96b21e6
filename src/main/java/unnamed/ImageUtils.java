/*
 * Byte and bitmap helpers for image data: copying a buffer out, scaling a bitmap to a square, and
 * mirroring a bitmap for mirror-type EXIF orientations.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ImageUtils {

    public static final String TAG = "ImageUtils";

    /**
     * Copies the bytes from the current position to the limit, then rewinds, which leaves the
     * position at 0 rather than where it started. The Buffer cast calls rewind through the Buffer
     * type, so code built on newer JDKs still runs on runtimes that lack ByteBuffer's covariant
     * override.
     */
    @NonNull
    public static byte[] toByteArray(@NonNull final ByteBuffer imgBuffer) {
        final byte[] imgBytes = new byte[imgBuffer.remaining()];
        imgBuffer.get(imgBytes);
        ((Buffer) imgBuffer).rewind();
        return imgBytes;
    }

    /**
     * True only for the four mirrored orientations. The four plain rotations return false, and any
     * other value is logged and treated as false.
     */
    public static boolean needsExifTransform(int exifRotation) {
        switch (exifRotation) {
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return false;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return true;
            default:
                Logger.log(TAG, "Unknown EXIF orientation: " + exifRotation);
                return false;
        }
    }

    /** The bitmap scaled to a size x size square (the road navigation's map window). */
    public static Bitmap scale(Bitmap bitmap, int size) {
        // Width and height both become size regardless of the input's aspect ratio, with filtering
        // on. For example, a 200x100 bitmap with size 100 is squeezed horizontally to 100x100.
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /**
     * Returns the input unchanged when it is null or the value is rotation-only, such as
     * ORIENTATION_ROTATE_90. Otherwise it mirrors the bitmap about its centre: horizontally for
     * FLIP_HORIZONTAL and TRANSVERSE, vertically for FLIP_VERTICAL and TRANSPOSE.
     */
    public static Bitmap correctExifOrientation(Bitmap bitmap, int exifRotation) {
        if (bitmap == null || !needsExifTransform(exifRotation)) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result;
        Matrix matrix = new Matrix();
        switch (exifRotation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1, w / 2f, h / 2f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1, w / 2f, h / 2f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setScale(1, -1, w / 2f, h / 2f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setScale(-1, 1, w / 2f, h / 2f);
                break;
            default:
                return bitmap;
        }
        result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // The input is recycled whenever a new bitmap was made, so callers must use only the
        // returned bitmap afterwards.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
