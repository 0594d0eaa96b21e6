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
    /** Where a session's response is read from and written to; null until a session sets them. */
    public Object responseSource;
    public Object responseTarget;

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

    /** The session's request, handler and response; a session that has them overrides these. */
    public M createRequest() {
        return null;
    }

    public C createHandler() {
        return null;
    }

    public P createResponse() {
        return null;
    }
}
