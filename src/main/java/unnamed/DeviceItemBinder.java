/*
 * Callback that writes one device row's values into its item view when the list binds it.
 */
package unnamed;

import android.view.View;

import androidx.annotation.DrawableRes;

/**
 * Fills one device row of the home device list: type name, device name, online state, update
 * time (or cover) and icon.
 */
public interface DeviceItemBinder {
    void onDeviceData(View itemView, String deviceTypeName, String deviceName, boolean deviceStatus, String updateTime, @DrawableRes int deviceIconRes);
}
