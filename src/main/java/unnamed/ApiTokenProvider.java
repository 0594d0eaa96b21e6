/*
 * Exposes an ApiService instance and a token string through two getters.
 */
package unnamed;

public interface ApiTokenProvider {
    ApiService getApi();

    String getToken();
}
