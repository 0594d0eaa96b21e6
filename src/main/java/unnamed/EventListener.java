/*
 * Callback that receives an event's id, its payload and its non-null extras.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface EventListener<INFO> {
    void onEvent(@NonNull String id, INFO info, @NonNull ListenerExtras extras);
}
