package unnamed;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;

/**
 * Receives {@link Drawable} objects during the stages of a load.
 */
public interface DrawableCallback {
  /**
   * Called immediately prior to a load beginning.
   *
   * <p>Implementations may wish to use this call as an opportunity to perform setup tasks such as
   * clearing previously loaded {@link Drawable}s and starting transitions or animations.
   */
  void onLoadStarted(@NonNull Drawable placeholder);

  /**
   * Called when a load is complete and a {@link Drawable} is available for use.
   */
  void onLoadCompleted(@NonNull Drawable resource);

  /**
   * Called with a placeholder {@link Drawable} to show in place of the currently loaded one.
   */
  void onPlaceholder(@NonNull Drawable placeholder);

  final class DrawableCallbackHelper {
    public static void clear(@NonNull DrawableCallback target) {
    }
  }

  /**
   * Separate from onPlaceholder, which swaps in a drawable instead.
   */
  void clear();

  /**
   * Reports load progress while the placeholder is still shown.
   */
  void onLoadProgress(@NonNull Drawable placeholder, int progress);

  /**
   * Called when a load fails, with the drawable to show instead.
   */
  void onLoadFailed(@NonNull Drawable errorDrawable);
}
