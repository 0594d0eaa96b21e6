/*
 * Callback pair that an accessory link uses to report state changes and notified bytes; the data
 * is keyed by the device address.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

/**
 * Hears one accessory link (EcologyGattCallback): its connection changes and the bytes it notifies.
 */
public interface EcologyGattListener {
    void onConnectionStateChanged(BluetoothGatt gatt, int status, int newState);

    void onDataReceived(String address, byte[] value);
}
