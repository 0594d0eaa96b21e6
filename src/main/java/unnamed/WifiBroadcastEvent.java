/*
 * Immutable wrapper that carries one broadcast Intent unchanged to event subscribers.
 */
package unnamed;

import android.content.Intent;

/**
 * A Wi-Fi state broadcast handed on by WifiStateReceiver.
 */
public class WifiBroadcastEvent {
    private final Intent intent;

    public WifiBroadcastEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
