package unnamed;

/**
 * One device port of the Wi-Fi process: its port, the two process binders and the listener told
 * of the port's link. Messages from the mobile process for this session arrive in onMessage.
 */
public abstract class BaseSession<M, C, P> {
    public final int port;
    public Connection connection;
    public Config config;
    public ConnectionListener listener;

    public BaseSession(int port, Connection connection, Config config, ConnectionListener listener) {
        this.port = port;
        this.connection = connection;
        this.config = config;
        this.listener = listener;
    }

    public void onMessage(String msg) {
        onReceive(msg);
    }

    public void onReceive(String data) {
    }
}
