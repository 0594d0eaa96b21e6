package unnamed;

import android.graphics.Bitmap;

/**
 * Hears how an image load ended (ImageLoader); returning true means the callback has handled it
 * and the image view is left alone.
 */
public interface BitmapCallback {

    boolean onLoadFailed(boolean isFirstResource);

    boolean onResourceReady(Bitmap bitmap);
}
