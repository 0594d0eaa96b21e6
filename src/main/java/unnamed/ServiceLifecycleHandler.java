/*
 * Contract for a helper bound to a Service with an optional Lifecycle; onStart, onStop and release
 * complete it.
 */
package unnamed;

import android.app.Service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

public interface ServiceLifecycleHandler {
    void bind(@NonNull Service service, @Nullable Lifecycle lifecycle, boolean promotedStart);

    void release();

    void onStart();

    void onStop();
}
