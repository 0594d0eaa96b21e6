/*
 * Receives the display's new rotation value.
 */
package unnamed;

/** Told by ScreenOrientationWatcher when the display's rotation (Surface.ROTATION_*) changes. */
public interface OrientationCallback {
    void onRotationChanged(int rotation);
}
