/*
 * One method, so callers reach the screen through it alone.
 */
package unnamed;

import android.content.Context;

/**
 * Opens the BLE connect screen for the components that can't name it.
 */
public interface ActivityLauncher {
    void toBleConnectActivity(Context context);
}
