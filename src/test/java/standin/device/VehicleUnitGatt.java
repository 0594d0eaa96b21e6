package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import unnamed.PrivacyConsent;

/**
 * Puts a {@link VehicleUnit} stand-in behind Robolectric's Bluetooth shadows: a GATT connection
 * the app opens to the unit's address finds the unit's data service, each frame the app writes
 * goes to the unit, and the unit's reply frames come back as notifications of the same
 * characteristic. The unit's OTA service is there too: commands on its control characteristic are
 * answered as notifications of it (sent after the write completed, as from a real unit), image
 * bytes on its file characteristic go to the unit. A third service holds the unit's device info
 * and DFU attribute for reading.
 */
public class VehicleUnitGatt {
    public static final UUID SERVICE_UUID = UUID.fromString("0000e0ff-3c17-d293-8e48-14fe2e4da212");
    public static final UUID DATA_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212");
    public static final UUID OTA_CONTROL_UUID = UUID.fromString("00006487-3c17-d293-8e48-14fe2e4da212");
    public static final UUID OTA_FILE_UUID = UUID.fromString("00006387-3c17-d293-8e48-14fe2e4da212");
    public static final UUID DFU_INFO_SERVICE_UUID = UUID.fromString("0000d0ff-3c17-d293-8e48-14fe2e4da212");
    public static final UUID DEVICE_INFO_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID DFU_ATTRIBUTE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * A single static worker shared by every unit link. OTA control replies queue behind each
     * other in order and are delivered off the thread that completed the write.
     */
    private static final ExecutorService NOTIFIER = Executors.newSingleThreadExecutor();

    /**
     * The phone as a link needs it: Bluetooth on and the app allowed to scan and connect, after
     * the rider's consent to the terms ({@link PrivacyConsent#agreed()}).
     */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
    }

    /**
     * Makes the unit reachable at its address; connections open on the next main-looper turn, and
     * the phone's Bluetooth manager then counts the unit as connected over GATT.
     */
    public static BluetoothDevice attach(VehicleUnit unit) {
        // The interceptor set on this device's shadow runs link for every connection the app opens
        // to the unit's address. Each connection gets new service objects built from the same
        // unit.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(unit.mac);
        shadowOf(device).setGattConnectionInterceptor(gatt -> link(gatt, unit));
        return device;
    }

    public static void link(BluetoothGatt gatt, VehicleUnit unit) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // The data service: the app writes frames here, and the unit's replies come back as
        // notifications of this same characteristic.
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifying(shadowGatt, service, DATA_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        shadowGatt.addDiscoverableService(service);
        // The OTA service. Only the control characteristic notifies; the file characteristic just
        // takes writes, so image data never gets a reply.
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifying(shadowGatt, ota, OTA_CONTROL_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ota.addCharacteristic(new BluetoothGattCharacteristic(OTA_FILE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(ota);
        // the unit's readable info for the bank upgrade, as it stands when the link opens
        BluetoothGattService info = new BluetoothGattService(DFU_INFO_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic deviceInfo = new BluetoothGattCharacteristic(DEVICE_INFO_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        deviceInfo.setValue(unit.deviceInfo());
        info.addCharacteristic(deviceInfo);
        BluetoothGattCharacteristic attribute = new BluetoothGattCharacteristic(DFU_ATTRIBUTE_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        attribute.setValue(unit.dfuAttribute());
        info.addCharacteristic(attribute);
        shadowGatt.addDiscoverableService(info);
        serve(gatt, (g, characteristic, status, app) -> {
            // The value is taken before the app's write callback runs, because the app may rewrite
            // the characteristic once it hears the write completed.
            byte[] written = characteristic.getValue();
            // Every branch below runs after this, so the app hears its write complete before any
            // reply reaches it.
            app.onCharacteristicWrite(g, characteristic, status);
            if (OTA_FILE_UUID.equals(characteristic.getUuid())) {
                // Image bytes produce no reply and no notification.
                unit.onOtaData(written);
                return;
            }
            if (OTA_CONTROL_UUID.equals(characteristic.getUuid())) {
                byte[] reply = unit.onOtaControl(written);
                if (reply != null) {
                    // its own copy of the characteristic, so the app's next write keeps its value
                    BluetoothGattCharacteristic notice = new BluetoothGattCharacteristic(OTA_CONTROL_UUID,
                            characteristic.getProperties(), characteristic.getPermissions());
                    notice.setValue(reply);
                    // Queued on NOTIFIER so the notification arrives after this write callback has
                    // returned, with control replies kept in order.
                    NOTIFIER.execute(() -> app.onCharacteristicChanged(g, notice));
                }
                return;
            }
            // Data replies are delivered synchronously on this thread, each frame set on the app's
            // own characteristic. After the loop it holds the last frame, or the written value if
            // the unit returned no frames.
            for (byte[] frame : unit.onWrite(written)) {
                characteristic.setValue(frame);
                app.onCharacteristicChanged(g, characteristic);
            }
        });
    }

    /** What a stand-in does with a write of the app's on one of its characteristics; {@code app} is the app's callback. */
    public interface Writes {
        /**
         * Implementations receive the app's own callback as app and choose whether and when to
         * call its onCharacteristicWrite and onCharacteristicChanged.
         */
        void written(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status, BluetoothGattCallback app);
    }

    /** Adds to the service a characteristic with notifications (and their 2902 descriptor) the app may turn on. */
    public static BluetoothGattCharacteristic notifying(ShadowBluetoothGatt shadowGatt, BluetoothGattService service,
            UUID uuid, int properties, int permissions) {
        // PROPERTY_NOTIFY is ORed into the caller's properties, so passing 0 gives a notify-only
        // characteristic.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY, permissions);
        // The app writes this descriptor to turn notifications on. Those writes come back to the
        // app through the onDescriptorWrite forwarding in serve.
        characteristic.addDescriptor(new BluetoothGattDescriptor(NOTIFY_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        // Registers the characteristic with the shadow, so the app's request to enable
        // notifications on it is accepted.
        shadowGatt.allowCharacteristicNotification(characteristic);
        return characteristic;
    }

    /**
     * Puts a stand-in behind the app's connection: the app's callback hears the link's events and
     * each write goes to {@code writes}. The link comes up on the next main-looper turn, and the
     * phone's Bluetooth then counts the device connected over GATT, as BleUtil.isConnected asks it.
     */
    public static void serve(BluetoothGatt gatt, Writes writes) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // This must be read before setGattCallback below replaces it. The wrapper keeps the app's
        // callback and forwards to it.
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        // Connection, discovery, descriptor and MTU events pass straight through. Write
        // completions are diverted to writes, which calls the app itself.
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
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                writes.written(g, characteristic, status, app);
            }
        });
        // Posted rather than run now, so the connected event comes on a later main-looper turn,
        // after connectGatt has returned to the app.
        new Handler(Looper.getMainLooper()).post(() -> {
            BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
            // The device is registered with the manager before the callback fires. By the time the
            // app learns it is connected, a query for connected GATT devices already lists it.
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.getDevice());
            // The callback is fetched again here, so the event goes through the wrapper set above,
            // which forwards it to the app.
            shadowGatt.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }
}
