/*
 * Applies an optional bitmap transformation in place to the bitmap held by a closeable reference,
 * and reports whether anything was applied.
 */
package unnamed;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.transformation.BitmapTransformation;
import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;

import android.graphics.Bitmap;

public final class BitmapTransformer {
  @NotNull
  public static final BitmapTransformer INSTANCE = new BitmapTransformer();

  private BitmapTransformer() {
  }

  /**
   * Returns true if transformation was applied. False otherwise.
   */
  @JvmStatic
  public static final boolean transform(
          @MaybeNull BitmapTransformation transformation, @MaybeNull CloseableReference<Bitmap> target) {
    // If either argument is null, nothing is done: false is returned and the bitmap is left
    // untouched.
    if (transformation == null || target == null) {
      return false;
    }
    Bitmap bitmap = target.get();
    // Alpha is turned on before transforming, so a transformation that alters transparency writes
    // into a bitmap that keeps its alpha channel.
    if (transformation.modifiesTransparency()) {
      bitmap.setHasAlpha(true);
    }
    transformation.transform(bitmap);
    return true;
  }
}
