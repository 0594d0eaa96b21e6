/*
 * Feeds fake BLE advertisements to the app's PendingIntent-based scan through Robolectric's LE
 * scanner shadow. scanning reports whether any scan is registered. advertise builds a one-result
 * list and fires the first active scan's PendingIntent with it, so the app gets the result on its
 * broadcast path.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * The air between the phone and an advertising accessory (a tyre sensor): while the app runs a
 * PendingIntent scan, an advertisement is handed to it as Android does, as the scan's broadcast
 * carrying the result.
 */
public final class BleAir {

    /**
     * Each call fetches the shadow of the default adapter's current LE scanner.
     */
    private static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    /** True while the app runs a scan. */
    public static boolean scanning() {
        return !scanner().getActiveScans().isEmpty();
    }

    /** One advertisement of the device with this address and name, heard by the running scan. */
    public static void advertise(String mac, String name) throws PendingIntent.CanceledException {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The scan record is parsed from no bytes, with RSSI -60 and timestamp 0, so the app gets
        // only the device and the name set above.
        ArrayList<ScanResult> results = new ArrayList<>(List.of(new ScanResult(device, ScanRecord.parseFromBytes(new byte[0]), -60, 0)));
        Intent heard = new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results);
        // Call this only while scanning() is true. Only the first active scan's PendingIntent is
        // fired, and with no scan, get(0) has no element to return.
        scanner().getActiveScans().get(0).pendingIntent().send(RuntimeEnvironment.getApplication(), 0, heard);
    }
}
