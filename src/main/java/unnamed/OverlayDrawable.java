/*
 * Contract for a renderer that draws onto a canvas within bounds it is given, with its own alpha,
 * color filter and intrinsic size. It reports changes through onUpdate to the single listener
 * registered with setCallback, which may be null.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import javax.annotation.Nullable;

public interface OverlayDrawable extends BaseRenderer {
  int INVALID_INDEX = -1;

  void clear();

  int getIntrinsicWidth();

  int getIntrinsicHeight();

  void setBounds(Rect bounds);

  void setColorFilter(@Nullable ColorFilter colorFilter);

  void invalidate();

  /**
   * Alpha is limited to the range 0 to 255.
   */
  void setAlpha(@IntRange(from = 0, to = 255) int alpha);

  void setCallback(@Nullable Listener listener);

  boolean draw(
      Drawable canvasDraw,
      Canvas canvas,
      int flags);

  int getOpacity();

  interface Listener {
    void onUpdate();
  }
}
