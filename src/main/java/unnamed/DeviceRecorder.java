/*
 * Writes BLE scan and connect events to the device log. Scan addresses and names are logged only
 * the first time they are seen after a reset, so repeated scan results do not flood the log.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes what the BLE scan and connect steps saw to the device log: each address and name the
 * first time it is seen after a reset, connects refused at the device limit, and Bluetooth being
 * switched on.
 */
public class DeviceRecorder {
    /**
     * Addresses and names share this map; the "name:" prefix keeps a name from being taken for an
     * address. Access goes through the synchronized methods.
     */
    public static final Map<String, String> SEEN = new HashMap<>();

    public static synchronized void recordScanRecord(String address, byte[] scanRecord) {
        if (address != null && !SEEN.containsKey(address)) {
            // The scan record is hex-encoded once and stored; later records for the same address
            // are ignored until reset.
            String record = BitFlagUtil.toHexString(scanRecord);
            SEEN.put(address, record);
            DeviceLog.log("BLE scan " + address + " record " + record);
        }
    }

    public static synchronized void recordName(String name) {
        if (name != null && !SEEN.containsKey("name:" + name)) {
            SEEN.put("name:" + name, name);
            DeviceLog.log("BLE scan name " + name);
        }
    }

    public static void recordLimitReached(String address) {
        DeviceLog.log("BLE connect refused, device limit reached: " + address);
    }

    public static void onBluetoothEnabled() {
        DeviceLog.log("BLE Bluetooth switched on");
    }

    public static synchronized void reset() {
        SEEN.clear();
    }
}
