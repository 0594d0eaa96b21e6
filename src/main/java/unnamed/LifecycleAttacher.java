/*
 * Contract for binding to a content provider and a lifecycle, then releasing through detach.
 */
package unnamed;

import android.content.ContentProvider;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

public interface LifecycleAttacher {
    void attach(@NonNull ContentProvider contentProvider, @NonNull Lifecycle lifecycle);

    void detach();
}
