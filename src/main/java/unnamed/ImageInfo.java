package unnamed;

/**
 * What is known about an encoded image before it is decoded: its EXIF orientation
 * (an ExifInterface ORIENTATION_* value, ORIENTATION_NORMAL until read).
 */
public class ImageInfo {
    public int orientation = android.media.ExifInterface.ORIENTATION_NORMAL;
}
