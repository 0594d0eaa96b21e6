package unnamed;

import android.view.View;

/**
 * The content of the projection screen (ProjectionScreen): its view and the screen's lifecycle.
 */
public interface ProjectionCallback {

    View getView();

    /** Whether the screen is cast over Wi-Fi (else over the device's other link). */
    void setWifiMode(boolean wifiMode);

    /** Redraws the map views. */
    void refresh();

    void onStart();

    void onResume();

    void onShown();

    void onPause();

    void onStop();

    void onDismiss();
}
