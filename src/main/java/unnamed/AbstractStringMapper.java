/*
 * Subclasses supply mapText; the inherited federation token is always null.
 */
package unnamed;

public abstract class AbstractStringMapper implements FederationTokenProvider {
    public abstract String mapText(String text);

    @Override
    public OssFederationToken getFederationToken() {
        return null;
    }


}
