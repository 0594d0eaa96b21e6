/*
 * Callback for one BLE scan result: the device, its signal strength, raw advertisement bytes and
 * service UUIDs.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.List;

/**
 * Receives each BLE scan result of BleScanWrapper.
 */
public interface LeScanListener {
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, List<ParcelUuid> serviceUuids);
}
