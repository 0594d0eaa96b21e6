/*
 * The projection screen drives its content through these calls. getView supplies what is cast, and
 * setWifiMode is the only call with a default body.
 */
package unnamed;

import android.view.View;

/**
 * The content of the projection screen (ProjectionScreen): its view and the screen's lifecycle.
 */
public interface ProjectionCallback {

    View getView();

    /** Whether the screen is cast over Wi-Fi (else over the device's other link). */
    default void setWifiMode(boolean wifiMode) {
        // The navigation content draws the same over either link.
    }

    void onStart();

    void onResume();

    void onShow();

    /** Redraws (resumes) the map views. */
    void onResumeMapViews();

    /** Navigation resumed (true) or paused (false): shows or hides the navigation view. */
    void onNaviStateChanged(boolean isResume);

    void onPause();

    void onStop();

    void onDismiss();
}
