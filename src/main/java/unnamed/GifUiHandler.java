/*
 * Handler bound to the main looper that acts on a GifDrawable held only through a weak reference,
 * so pending messages do not keep the drawable alive. A message whose what equals
 * MESSAGE_INVALIDATE redraws it; any other what value is passed to every registered listener's
 * onAnimationCompleted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

/**
 * This Handler is used to update {@link GifDrawable} on UI thread.
 *
 */
public class GifUiHandler extends Handler {
    public final WeakReference<GifDrawable> drawable;

    public static final int MESSAGE_INVALIDATE = -1;

    public GifUiHandler(GifDrawable drawable) {
        super(Looper.getMainLooper());
        this.drawable = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final GifDrawable drawable = this.drawable.get();
        // Once the drawable has been collected, every message is dropped silently.
        if (drawable != null) {
            if (msg.what == MESSAGE_INVALIDATE) {
                drawable.invalidateSelf();
            } else {
                // msg.what is passed through as the listener argument, e.g. a message with what 3
                // calls onAnimationCompleted(3).
                for (GifAnimationListener listener : drawable.mListeners) {
                    listener.onAnimationCompleted(msg.what);
                }
            }
        }
    }
}
