package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Every load event does nothing, so subclasses override only the events they need.
 */
public class NoOpDrawableListener implements DrawableCallback {
    @Override
    public void onLoadStarted(@NonNullAnnotation Drawable placeholder) {
    }

    @Override
    public void onLoadProgress(@NonNullAnnotation Drawable drawable, int progress) {
    }

    @Override
    public void onLoadFailed(@NonNullAnnotation Drawable failed) {
    }

    @Override
    public void onLoadCompleted(@NonNullAnnotation Drawable placeholder) {
    }

    @Override
    public void onPlaceholder(@NonNullAnnotation Drawable failure) {
    }

    @Override
    public void clear() {
        // Delegates to the interface's default implementation rather than doing nothing.
        DrawableCallback.DrawableCallbackHelper.clear(this);
    }
}
