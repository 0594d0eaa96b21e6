/*
 * Forwards JSON packets from the unit to the bound service on the device port, tagged with type 1.
 * The calls are dropped once release has cleared the service.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Hands the unit's JSON packets (0xEE 0xFD) read on the device port to the mobile process.
 */
public class JsonHandler {
    /** notifyData type of a JSON body from the unit. */
    public static final int TYPE_JSON = 1;

    public Connection connection;
    public Config service;

    public JsonHandler(Connection connection, Config service) {
        this.connection = connection;
        this.service = service;
    }

    public void handleData(byte[] data) {
        // Calls made after release, or with no data, are ignored.
        if (service == null || data == null) {
            return;
        }
        try {
            // The RemoteException is printed and not rethrown, so the packet is lost if the
            // service fails.
            service.sendPayload(OtaChannel.PORT_DEVICE, TYPE_JSON, 0, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops both references; later handleData calls do nothing.
     */
    public void release() {
        connection = null;
        service = null;
    }
}
