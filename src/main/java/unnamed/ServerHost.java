/*
 * Supplies the two address strings that ServerUrls reads from whichever host is current.
 */
package unnamed;

/**
 * The server the app talks to: the base URL of its API and the common (shared) interface address.
 */
public interface ServerHost {

    String getBaseUrl();

    String getCommonUrl();
}
