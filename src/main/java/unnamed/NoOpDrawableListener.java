/*
 * Gives every load event of DrawableCallback an empty body, so it can be passed where events are
 * ignored. Only clear does work, handing this instance to the helper.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import org.jetbrains.annotations.NotNull;

public class NoOpDrawableListener implements DrawableCallback {
    @Override
    public void onLoadStarted(@NotNull Drawable placeholder) {
    }

    @Override
    public void onLoadProgress(@NotNull Drawable drawable, int progress) {
    }

    @Override
    public void onLoadFailed(@NotNull Drawable failed) {
    }

    @Override
    public void onLoadCompleted(@NotNull Drawable placeholder) {
    }

    @Override
    public void onPlaceholder(@NotNull Drawable failure) {
    }

    @Override
    public void clear() {
        DrawableCallback.DrawableCallbackHelper.clear(this);
    }
}
