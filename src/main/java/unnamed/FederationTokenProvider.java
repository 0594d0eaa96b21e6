/*
 * One method that returns the token used to sign OSS requests.
 */
package unnamed;

/**
 * Gives the temporary (federation) OSS credentials to sign requests with.
 */
public interface FederationTokenProvider {
    OssFederationToken getFederationToken();
}
