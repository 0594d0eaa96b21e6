/*
 * Callback for a task with start, finish and result hooks; the TaskResponse passed to onResult is
 * marked non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface TaskCallback {
    void onFinish();

    void onResult(@NonNull TaskResponse response);

    void onStart();
}
