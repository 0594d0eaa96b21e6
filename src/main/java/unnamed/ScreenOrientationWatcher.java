/*
 * Watches the orientation sensor and reports each change of the display rotation to a callback.
 * start replaces any earlier listener, registers a new one, and records the current rotation. stop
 * disables the listener and drops the window manager and callback. The callback fires only when
 * the display rotation differs from the last recorded value, not on every sensor reading.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class ScreenOrientationWatcher {

    public WindowManager windowManager;
    public OrientationEventListener orientationListener;
    public OrientationCallback callback;
    public int rotation;

    public void start(Context context, OrientationCallback callback) {
        stop();
        // With the application context, the listener and window manager keep no reference to the
        // context passed in.
        context = context.getApplicationContext();
        this.callback = callback;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                WindowManager wm = windowManager;
                OrientationCallback cb = ScreenOrientationWatcher.this.callback;
                // After stop these fields are null, so an event still in flight returns here
                // without calling back.
                if (windowManager == null || cb == null) {
                    return;
                }
                int newRotation = wm.getDefaultDisplay().getRotation();
                if (newRotation != rotation) {
                    rotation = newRotation;
                    cb.onRotationChanged(newRotation);
                }
            }
        };
        orientationListener.enable();
        // The rotation is recorded right after enabling, so the first callback reports only a
        // rotation that differs from this starting value.
        rotation = windowManager.getDefaultDisplay().getRotation();
    }

    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
        windowManager = null;
        callback = null;
    }

}
