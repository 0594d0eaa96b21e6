package unnamed;

import android.graphics.Bitmap;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.common.references.ResourceReleaser;

/**
 * Static bitmap implementation of CloseableImage.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class StaticBitmapCloseable extends CloseableImage2 {
  public static final String TAG = "DefaultCloseableStaticBitmap";

  public StaticBitmapCloseable(
      Bitmap bitmap,
      ResourceReleaser<Bitmap> resourceReleaser,
      ImageInfo2 imageInfo,
      int rotationAngle,
      int exifOrientation) {
    super(bitmap, resourceReleaser, imageInfo, rotationAngle, exifOrientation);
  }

  public StaticBitmapCloseable(
      Target2<Bitmap> bitmapReference,
      ImageInfo2 imageInfo,
      int rotationAngle,
      int exifOrientation) {
    super(bitmapReference, imageInfo, rotationAngle, exifOrientation);
  }

  /**
   * Acts as a safety net for images collected without close(). It logs a warning with the class
   * name and identity hash, then closes. super.finalize() sits in finally, so it runs even if
   * close() throws.
   */
  @Override
  public void finalize() throws Throwable {
    if (isClosed()) {
      return;
    }
    ImageLog.warn(
        TAG,
        "finalize: %s %x still open.",
        this.getClass().getSimpleName(),
        System.identityHashCode(this));
    try {
      close();
    } finally {
      super.finalize();
    }
  }
}
