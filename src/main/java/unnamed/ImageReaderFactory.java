/*
 * Returns a new ImageReader.Builder sized to the given width and height.
 */
package unnamed;

import android.media.ImageReader;

public final class ImageReaderFactory {
    public static ImageReader.Builder newBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }
}
