/*
 * Forwards to ConnectHelper's shared instance, so both names return the same object.
 */
package unnamed;

/** Another name for ConnectHelper, the connected devices' manager, used by the tire code. */
public class DeviceManager {

    private DeviceManager() {
    }

    public static ConnectHelper getInstance() {
        return ConnectHelper.getInstance();
    }
}
