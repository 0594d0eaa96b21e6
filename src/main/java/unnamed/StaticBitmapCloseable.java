/*
 * Wraps a Fresco static bitmap, given either as a raw bitmap with its releaser or as an existing
 * CloseableReference, plus quality info, rotation and EXIF orientation. All of these are held by
 * BaseCloseableStaticBitmap. The only behavior of its own is in finalize.
 */
package unnamed;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.BaseCloseableStaticBitmap;
import com.facebook.imagepipeline.image.QualityInfo;

import android.graphics.Bitmap;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.common.references.ResourceReleaser;

/**
 * Static bitmap implementation of CloseableImage.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class StaticBitmapCloseable extends BaseCloseableStaticBitmap {
  public static final String TAG = "DefaultCloseableStaticBitmap";

  public StaticBitmapCloseable(
      Bitmap bitmap,
      ResourceReleaser<Bitmap> resourceReleaser,
      QualityInfo imageInfo,
      int rotationAngle,
      int exifOrientation) {
    super(bitmap, resourceReleaser, imageInfo, rotationAngle, exifOrientation);
  }

  public StaticBitmapCloseable(
      CloseableReference<Bitmap> bitmapReference,
      QualityInfo imageInfo,
      int rotationAngle,
      int exifOrientation) {
    super(bitmapReference, imageInfo, rotationAngle, exifOrientation);
  }

  @Override
  public void finalize() throws Throwable {
    // A closed instance finalizes without logging; an open one logs its class name and identity
    // hash in hex and then closes itself.
    if (isClosed()) {
      return;
    }
    FLog.w(
        TAG,
        "finalize: %s %x still open.",
        this.getClass().getSimpleName(),
        System.identityHashCode(this));
    // super.finalize runs in finally, so it still runs when close throws.
    try {
      close();
    } finally {
      super.finalize();
    }
  }
}
