/*
 * Looks up the connected device by MAC and ignores an unknown one. Otherwise it hands
 * ConnectHelper.updateNameAsync the device's TUC value (or empty), the MAC and the status.
 */
package unnamed;

/**
 * The unit's TUC activation status ("TUC"/"STATUS"): stored on its device record.
 */
public class TucStatusHandler {

    public static void onStatus(String mac, int status) {
        SqDevice device = ConnectHelper.getInstance().findInListByMac(mac);
        if (device == null) {
            return;
        }
        ConnectHelper.getInstance().updateNameAsync(device.getTucOrEmpty(), mac, status);
    }
}
