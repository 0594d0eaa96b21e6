/*
 * Stores a unit's reported serial on its saved device record, found by mac, then saves the device
 * and signals a data change.
 */
package unnamed;

/**
 * Keeps the T-Box serial number a unit reports on its device record ("F" or empty: no T-Box).
 */
public class TboxSnHandler {

    public static void onSnReceived(String mac, String sn) {
        store(mac, sn);
    }

    public static void onSnInvalid(String mac, String sn) {
        // The received sn is ignored: an invalid serial clears the stored value to null.
        store(mac, null);
    }

    public static void store(String mac, String sn) {
        ConnectHelper helper = ConnectHelper.getInstance();
        SqDevice device = helper.findInListByMac(mac);
        if (device == null) {
            return;
        }
        device.setTBoxSn(sn);
        helper.saveDevice(device);
        helper.onDeviceDataChanged();
    }
}
