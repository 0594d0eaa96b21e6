package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts a {@link LedScreen} stand-in behind Robolectric's Bluetooth shadows: a GATT connection the
 * app opens to the screen's address finds its data service (the unit's), each value the app
 * writes goes to the screen, and the screen's reply frames come back as notifications of the same
 * characteristic once the write has completed, as from a real screen. The phone's Bluetooth sees
 * the screen connected over GATT.
 */
public class LedScreenGatt {
    /**
     * One worker thread serves all screens, so reply frames from successive writes reach the app
     * in write order and only after the write callback has returned.
     */
    private static final ExecutorService NOTIFIER = Executors.newSingleThreadExecutor();

    /** Makes the screen reachable at its address; connections open on the next main-looper turn. */
    public static BluetoothDevice attach(LedScreen screen) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(screen.mac);
        shadowOf(device).setGattConnectionInterceptor(gatt -> link(gatt, screen));
        return device;
    }

    private static void link(BluetoothGatt gatt, LedScreen screen) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(VehicleUnitGatt.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Uses PROPERTY_WRITE only, unlike the unit's data characteristic, which also allows
        // write-without-response.
        VehicleUnitGatt.notifying(shadowGatt, service, VehicleUnitGatt.DATA_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        shadowGatt.addDiscoverableService(service);
        VehicleUnitGatt.serve(gatt, (g, characteristic, status, app) -> {
            List<byte[]> replies = screen.onWrite(characteristic.getValue());
            app.onCharacteristicWrite(g, characteristic, status);
            NOTIFIER.execute(() -> {
                for (byte[] frame : replies) {
                    // A new characteristic per frame leaves the app's written characteristic
                    // unchanged. It also lets every queued notification keep its own value.
                    BluetoothGattCharacteristic notice = new BluetoothGattCharacteristic(VehicleUnitGatt.DATA_UUID,
                            characteristic.getProperties(), characteristic.getPermissions());
                    notice.setValue(frame);
                    app.onCharacteristicChanged(g, notice);
                }
            });
        });
    }
}
