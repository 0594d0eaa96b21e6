/*
 * Supplies a non-null BroadcastReceiver to the code that registers it.
 */
package unnamed;

import android.content.BroadcastReceiver;

import androidx.annotation.NonNull;

public interface ReceiverProvider {
    
    @NonNull
    BroadcastReceiver getReceiver();
}
