/*
 * Callback with two events: onWakeup carries no data, and onResult carries a non-null
 * WakeupResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface WakeupListener {

    void onResult(@NonNull WakeupResult wakeupResult);

    void onWakeup();
}
