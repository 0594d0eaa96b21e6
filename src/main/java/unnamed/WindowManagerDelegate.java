/*
 * Pass-through wrapper: every method calls the same method on the wrapped manager with the same
 * arguments and returns its result, so views, layout and display behave as they would with that
 * manager directly.
 */
package unnamed;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/** A window manager that forwards every call to the given one, on behalf of its owner. */
public class WindowManagerDelegate implements WindowManager {
    public final WindowManager manager;
    public final WindowOwner owner;

    public WindowManagerDelegate(WindowManager manager, WindowOwner owner) {
        this.manager = manager;
        this.owner = owner;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        manager.addView(view, params);
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        manager.updateViewLayout(view, params);
    }

    @Override
    public void removeView(View view) {
        manager.removeView(view);
    }

    @Override
    public void removeViewImmediate(View view) {
        // Unlike removeView, the view hierarchy is detached from the window before this call
        // returns.
        manager.removeViewImmediate(view);
    }

    @Override
    public Display getDefaultDisplay() {
        return manager.getDefaultDisplay();
    }

    @Override
    public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
        manager.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    public Region getCurrentImeTouchRegion() {
        return manager.getCurrentImeTouchRegion();
    }
}
