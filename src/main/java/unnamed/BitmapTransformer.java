package unnamed;

import android.graphics.Bitmap;

/**
 * Applies a bitmap transformation to a target's bitmap in place.
 */
public final class BitmapTransformer {
  @NeverNull
  public static final BitmapTransformer INSTANCE = new BitmapTransformer();

  private BitmapTransformer() {
  }

  /**
   * Returns true if transformation was applied. False otherwise.
   */
  @StaticMethod
  public static final boolean transform(
          @MaybeNull Transformation2 transformation, @MaybeNull Target2<Bitmap> target) {
    // A missing transformation or target is a no-op rather than an error.
    if (transformation == null || target == null) {
      return false;
    }
    Bitmap bitmap = target.get();
    // Alpha is enabled before apply, so a transformation that needs alpha gets a bitmap that can
    // store it.
    if (transformation.requiresAlpha()) {
      bitmap.setHasAlpha(true);
    }
    transformation.apply(bitmap);
    return true;
  }
}
