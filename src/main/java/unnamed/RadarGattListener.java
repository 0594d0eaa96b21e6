/*
 * Parses each raw notification from the radar into an AdasParam and dispatches it together with
 * the sending device's address.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

import com.cytefen.thinkride.ft.adas.external.data.AdasParam;

/**
 * Hears a directly linked ADAS radar (BondManager): its answers to the parameter query and set
 * frames go to the ADAS screens as the radar's parameters, keyed by the radar's address, as a
 * unit's relayed send_adas_parameter does (BleMessageRouter).
 */
public class RadarGattListener implements EcologyGattListener {

    /** The link's own events (BleConnectEvent2) already tell the screens. */
    @Override
    public void onConnectionStateChanged(BluetoothGatt gatt, int status, int newState) {
    }

    @Override
    public void onDataReceived(String address, byte[] value) {
        AdasParam param = AdasLookup.fromBleBytes(value);
        // Frames that AdasLookup cannot turn into a parameter yield null and are dropped without
        // any report.
        if (param != null) {
            AdasDataDispatcher.dispatchParam(address, param);
        }
    }
}
