/*
 * Forwards listener registration and removal to a WindowInfoTrackerCallbackAdapter and keeps no
 * state beyond it.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.WindowLayoutInfo;

import java.util.concurrent.Executor;

public class WindowLayoutTracker {

    @NonNull
    public final WindowInfoTrackerCallbackAdapter layoutTracker;

    public WindowLayoutTracker(@NonNull WindowInfoTrackerCallbackAdapter layoutTracker) {
        this.layoutTracker = layoutTracker;
    }

    /**
     * The consumer receives WindowLayoutInfo updates on the given executor.
     */
    public void addLayoutListener(@NonNull Activity context, @NonNull Executor executor, @NonNull Consumer<WindowLayoutInfo> consumer) {
        layoutTracker.addWindowLayoutInfoListener(context, executor, consumer);
    }

    /**
     * Removal matches the registered consumer, so pass the same instance that was added.
     */
    public void removeLayoutListener(@NonNull Consumer<WindowLayoutInfo> consumer) {
        layoutTracker.removeWindowLayoutInfoListener(consumer);
    }
}
