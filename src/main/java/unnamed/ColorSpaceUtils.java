/*
 * Sets the color space that BitmapFactory prefers when decoding with these options.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class ColorSpaceUtils {
  public static void setPreferredColorSpace(
      BitmapFactory.Options bitmapOptions, ColorSpace colorSpace) {
    bitmapOptions.inPreferredColorSpace = colorSpace;
  }
}
