/*
 * Immutable holder that bundles a connection, its config, a connection listener and a port number
 * into one value. Nothing checks for null or validates the port.
 */
package unnamed;

/** A request of a port session: the session's binders, link listener and port. */
public class Request3 {
    public final Connection connection;
    public final Config config;
    public final ConnectionListener listener;
    public final int port;

    public Request3(Connection connection, Config config, ConnectionListener listener, int port) {
        this.connection = connection;
        this.config = config;
        this.listener = listener;
        this.port = port;
    }
}
