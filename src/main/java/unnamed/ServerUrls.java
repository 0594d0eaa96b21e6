/*
 * Keeps one process-wide ServerHost in a volatile field and forwards every address lookup to it.
 * When no host is set, it falls back to a new ReleaseServerHost.
 */
package unnamed;

/**
 * The server addresses in use: those of the ServerHost that GlobalData sets at start (the release
 * host until then).
 */
public final class ServerUrls {

    private static volatile ServerHost host;

    private ServerUrls() {
    }

    public static void setHost(ServerHost serverHost) {
        host = serverHost;
    }

    public static ServerHost getHost() {
        ServerHost h = host;
        // setHost(null) also brings back the fallback, and a new fallback is made on each call.
        return h == null ? new ReleaseServerHost() : h;
    }

    public static String getBaseUrl() {
        return getHost().getBaseUrl();
    }

    public static String getCommonUrl() {
        return getHost().getCommonUrl();
    }

    static String withSlash(String url) {
        // Appends a slash only when it is missing, so "a/b" becomes "a/b/" and "a/b/" stays as it
        // is.
        return url.endsWith("/") ? url : url + "/";
    }
}
