// Stand-in for DanmakuFlameMaster (not served): NativeBitmapFactory, with only the members the app calls.
package tv.cjump.jni;

import android.graphics.Bitmap;

/**
 * Stand-in for DanmakuFlameMaster's NativeBitmapFactory (not served by any registry; see README).
 * The library allocates bitmaps in native memory; here they are ordinary bitmaps.
 */
public final class NativeBitmapFactory {
    private NativeBitmapFactory() {
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
