/*
 * Turns incoming action codes into reply types and sends each one through the held Config service,
 * attaching the bytes when present. Actions 1 and 2 also store their bytes in DeviceInfoCache
 * first. After release clears both references, a mapped action throws NullPointerException,
 * because dispatch catches only RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public class RemoteCommandSender {

    public Connection connection;
    public Config service;

    public RemoteCommandSender(Connection connection, Config service) {
        this.connection = connection;
        this.service = service;
    }

    public void release() {
        connection = null;
        service = null;
    }

    public void sendCommand(int action,byte[] datas) {
        int type = 0;
        // Only the listed actions are mapped; for example, action 4 becomes type 3 and action 18
        // becomes type 8. Any other action leaves type 0, so nothing is sent.
        switch (action) {
            case 1:
                type = 1;
                DeviceInfoCache.put("version", datas);
                break;
            case 2:
                type = 2;
                DeviceInfoCache.put("mac", datas);
                break;
            case 4:
                type = 3;
                break;
            case 11:
                type = 6;
                break;
            case 13:
                type = 7;
                break;
            case 15:
                type = 9;
                break;
            case 18:
                type = 8;
                break;
            case 21:
                type = 10;
                break;
            case 8:
                type = 4;
                break;
            case 9:
                type = 5;
                break;

        }
        if (type != 0) {
                dispatch(type, datas);
        }
    }

    public void dispatch(int type,final byte[] datas) {
        try {
            // Non-null bytes are sent as a payload, and null sends the type code alone. A
            // RemoteException is printed and not rethrown, so the caller cannot tell that the send
            // failed.
            if (datas != null) {
                service.sendPayload(OtaChannel.PORT_DEVICE, MobileController.TYPE_COMMAND_REPLY, type,datas);
                return;
            }
            service.sendCode(OtaChannel.PORT_DEVICE, MobileController.TYPE_COMMAND_REPLY, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
