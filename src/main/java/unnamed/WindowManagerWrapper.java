/*
 * Passes a WindowManager and a WindowOwner unchanged to WindowManagerDelegate, adding no behavior
 * of its own.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowManagerWrapper extends WindowManagerDelegate {
    public WindowManagerWrapper(WindowManager manager, WindowOwner owner) {
        super(manager, owner);
    }
}
