/*
 * Receives a possibly null Intent so the listener can refresh itself.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface SchemeRefreshListener {
    void refreshFromScheme(@Nullable Intent data);
}
