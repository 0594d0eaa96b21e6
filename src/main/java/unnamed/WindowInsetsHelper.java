package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.util.Collections;
import java.util.List;

/**
 * Simple helper class to perform work related to the usage of {@link
 * android.view.WindowInsets}.
 */
public class WindowInsetsHelper {
  /**
   * Returns a list of {@link android.graphics.Rect}s which represent the bounding rectangles of the
   * caption bar.
   *
   * <p>Only works on API 35 and up.
   *
   * @param context the context of the package which will be used to retrieve the {@link
   *     WindowInsets}.
   * @return a list of {@link android.graphics.Rect}s which represent the bounding rectangles of the
   *     caption bar.
   */
  @RequiresApi(api = 35)
  public List<Rect> getCaptionBarRects(Context context) {
    final WindowInsets windowInsets = getWindowInsets(context);
    if (windowInsets == null) {
      // No activity or window gives an empty list rather than null, so callers can iterate
      // directly.
      return Collections.emptyList();
    }
    return windowInsets.getBoundingRects(WindowInsets.Type.captionBar());
  }

  /**
   * Returns the root {@link WindowInsets} of the window's decor view.
   *
   * @param context the context of the package which will be used to retrieve the {@link
   *     WindowInsets}.
   * @return the {@link WindowInsets} of the decor view associated with the {@code context}, or
   *     null if there is no activity or window.
   */
  @VisibleForTesting
  public WindowInsets getWindowInsets(Context context) {
    final Activity activity = ActivityUtils.getActivity(context);
    if (activity == null) {
      return null;
    }
    final Window window = activity.getWindow();
    if (window == null) {
      return null;
    }

    // getRootWindowInsets returns null while the decor view is not attached, which callers treat
    // like a missing window.
    return window.getDecorView().getRootWindowInsets();
  }

  /**
   * Raises the top padding of the viewport metrics so that it covers the caption bar.
   */
  @RequiresApi(api = 35)
  public void applyCaptionBarPadding(Context context, FlutterRenderer.ViewportMetrics viewPadding) {
    final List<Rect> rects = getCaptionBarRects(context);
    // Starts from the current top padding, so the padding only grows; with no caption bar rects it
    // stays unchanged.
    int maxBottomInset = viewPadding.viewPaddingTop;
    for (Rect rect : rects) {
      // Takes the lowest rect bottom as the needed top inset, e.g. padding 24 and rect bottoms 32
      // and 40 give 40.
      maxBottomInset = Math.max(maxBottomInset, rect.bottom);
    }
    viewPadding.viewPaddingTop = maxBottomInset;
  }
}
