/*
 * Both callbacks carry the port number, so one listener can serve several device ports.
 */
package unnamed;

/**
 * Told by WifiSocketThread when a device port's client connects and when the link ends.
 */
public interface ConnectionListener {
    void onConnected(int port);

    void onDisconnected(int port);
}
