package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts a {@link LedScreen} stand-in behind Robolectric's Bluetooth shadows: a GATT connection the
 * app opens to the screen's address finds its data service (the unit's), each value the app
 * writes goes to the screen, and the screen's reply frames come back as notifications of the same
 * characteristic once the write has completed, as from a real screen. The phone's Bluetooth sees
 * the screen connected over GATT.
 */
public class LedScreenGatt {
    private static final ExecutorService NOTIFIER = Executors.newSingleThreadExecutor();

    /** Makes the screen reachable at its address; connections open on the next main-looper turn. */
    public static BluetoothDevice attach(LedScreen screen) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(screen.mac);
        shadowOf(device).setGattConnectionInterceptor(gatt -> link(gatt, screen));
        return device;
    }

    private static void link(BluetoothGatt gatt, LedScreen screen) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(VehicleUnitGatt.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(VehicleUnitGatt.DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(VehicleUnitGatt.NOTIFY_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(data);
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                List<byte[]> replies = screen.onWrite(characteristic.getValue());
                app.onCharacteristicWrite(g, characteristic, status);
                NOTIFIER.execute(() -> {
                    for (byte[] frame : replies) {
                        BluetoothGattCharacteristic notice = new BluetoothGattCharacteristic(VehicleUnitGatt.DATA_UUID,
                                characteristic.getProperties(), characteristic.getPermissions());
                        notice.setValue(frame);
                        app.onCharacteristicChanged(g, notice);
                    }
                });
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            // the phone's Bluetooth sees the screen connected over GATT
            BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.getDevice());
            shadowGatt.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }
}
