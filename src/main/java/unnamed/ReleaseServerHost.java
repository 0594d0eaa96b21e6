/*
 * Reads the server address from the system property on every call, falling back to the local
 * default, and passes it through ServerUrls.withSlash; the common URL is that same address.
 */
package unnamed;

/**
 * The release server. Its address is a setting: the system property {@value #PROPERTY}.
 */
public class ReleaseServerHost implements ServerHost {

    public static final String PROPERTY = "thinkride.server";

    public static final String DEFAULT_URL = "http://127.0.0.1:18080/";

    @Override
    public String getBaseUrl() {
        return ServerUrls.withSlash(System.getProperty(PROPERTY, DEFAULT_URL));
    }

    @Override
    public String getCommonUrl() {
        return getBaseUrl();
    }
}
