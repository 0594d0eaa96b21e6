package unnamed;

import android.os.Bundle;

/**
 * Receives network status snapshots and numbered events, each carrying a Bundle payload.
 */
public interface NetStatusListener {
    void onNetStatus(Bundle bundle);
    void onEvent(int code, Bundle bundle);
}
