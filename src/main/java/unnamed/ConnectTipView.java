/*
 * Interface only. show places the tip against the given anchor view; what showGuide and the state
 * values display is up to implementers.
 */
package unnamed;

import android.view.View;

/**
 * The tip beside the home page's device state that tells how the device is connected.
 */
public interface ConnectTipView {

    void show(View anchor, int connectState, String deviceName, boolean showGuide);

    void updateDeviceName(String deviceName);
}
