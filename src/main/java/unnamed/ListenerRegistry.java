/*
 * Contract for adding Notification2 listeners and removing all of them, plus a nested start and
 * stop callback.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 移除listener接口
 */
public interface ListenerRegistry {
    void addListener(@NonNull Notification2 listener);

    void removeListeners();

    interface Callback {
        void onStart();

        void onStop();
    }
}
