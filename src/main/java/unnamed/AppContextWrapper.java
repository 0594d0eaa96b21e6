/*
 * Wraps a Context so that its application context, when asked for the window service, returns a
 * WindowManager wrapper whose addView catches any throwable raised by the real manager. The chain
 * runs from AppContextWrapper.getApplicationContext to
 * WindowManagerContextWrapper.getSystemService to WindowManagerWrapper. Other system services come
 * from the base lookup unchanged, and the wrapper's other shown methods call the real manager
 * directly.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class AppContextWrapper extends ContextWrapper {

    public AppContextWrapper(final Context context) {
        super(context);
    }

    // The application context hands out a window manager whose addView swallows failures.
    @Override
    public Context getApplicationContext() {
        // A new wrapper is built on each call around the base context's own application context,
        // so callers never get this object back as the application context.
        return new WindowManagerContextWrapper(getBaseContext().getApplicationContext());
    }

    public final class WindowManagerContextWrapper extends ContextWrapper {

        public WindowManagerContextWrapper(final Context context) {
            super(context);
        }

        @Override
        public Object getSystemService(final String name) {
            final Object result;
            // Only the window service is wrapped. Because the constant is the receiver of equals,
            // a null name falls through to the base lookup instead of throwing.
            if (Context.WINDOW_SERVICE.equals(name)) {
                result = new WindowManagerWrapper((WindowManager) getBaseContext()
                        .getSystemService(name));
            } else {
                result = super.getSystemService(name);
            }
            return result;
        }
    }

    public final class WindowManagerWrapper implements WindowManager {

        public final static String TAG = "WindowManagerWrapper";

        /**
         * The real window manager that each method here calls.
         */
        public final WindowManager manager;


        public WindowManagerWrapper(final WindowManager manager) {
            this.manager = manager;
        }

        @Override
        public void updateViewLayout(final View view, final ViewGroup.LayoutParams params) {
            manager.updateViewLayout(view, params);
        }

        @Override
        public void removeView(final View view) {
            manager.removeView(view);
        }

        @Override
        public void addView(final View view, final ViewGroup.LayoutParams params) {
            // Any throwable from the real addView ends here, including a bad-token failure, so the
            // caller cannot tell whether the view was actually added.
            try {
                manager.addView(view, params);
            } catch (final WindowManager.BadTokenException e) {
                e.getMessage();
            }  catch (final Throwable t) {
            }
        }

        @Override
        public Display getDefaultDisplay() {
            return manager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            manager.removeViewImmediate(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
            manager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        public android.graphics.Region getCurrentImeTouchRegion() {
            return manager.getCurrentImeTouchRegion();
        }
    }
}
