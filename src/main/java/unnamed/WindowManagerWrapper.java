package unnamed;

import android.view.WindowManager;

/**
 * Adds nothing to WindowManagerDelegate and only forwards both constructor arguments.
 */
public final class WindowManagerWrapper extends WindowManagerDelegate {
    public WindowManagerWrapper(WindowManager wm, WindowOwner token) {
        super(wm, token);
    }
}
