/*
 * A ReleaseServerHost whose base URL can be overridden at run time through a system property.
 */
package unnamed;

/**
 * The test server. Its address is a setting: the system property {@value #PROPERTY}, else the
 * release server's.
 */
public class DebugServerHost extends ReleaseServerHost {

    public static final String PROPERTY = "thinkride.server.debug";

    @Override
    public String getBaseUrl() {
        String url = System.getProperty(PROPERTY);
        // The property is read on each call, so a change takes effect on the next request. Without
        // it, the parent's URL is returned unchanged.
        return url == null ? super.getBaseUrl() : ServerUrls.withSlash(url);
    }
}
