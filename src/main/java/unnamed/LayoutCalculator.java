/*
 * Computes a LayoutResult from a frame image result, with image bounds that may be null.
 */
package unnamed;

import android.graphics.Rect;

import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface LayoutCalculator {

  LayoutResult computeLayout(FrameImageResult input, @Nullable Rect imageBounds);
}
