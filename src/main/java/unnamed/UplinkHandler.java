/*
 * Relays uplink payloads through the bound Config until stop() clears it; after that every uplink
 * is dropped without notice.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Hands the unit's uplink packets (type 6, the sub function as code) read on the device port to
 * the mobile process.
 */
public class UplinkHandler {
    /** notifyData type of an uplink packet from the unit. */
    public static final int TYPE_UPLINK = 2;

    public Connection connection;
    public Config service;

    public UplinkHandler(Connection connection, Config service) {
        this.connection = connection;
        this.service = service;
    }

    public void handleUplink(int code, byte[] data) {
        // Read once into a local so that a concurrent stop() cannot null the field between the
        // check and the call.
        Config target = service;
        if (target == null) {
            return;
        }
        try {
            target.sendPayload(OtaChannel.PORT_DEVICE, TYPE_UPLINK, code, data);
        } catch (RemoteException e) {
            // A remote failure is only logged, and the packet is lost.
            e.printStackTrace();
        }
    }

    public void stop() {
        connection = null;
        service = null;
    }
}
