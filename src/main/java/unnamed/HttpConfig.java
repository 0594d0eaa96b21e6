/*
 * Supplies the API service and the signed-in user's token that the module's HTTP calls need.
 */
package unnamed;

/**
 * What the LED-screen module asks of its host for HTTP: the API and the user's token
 * (AppManager.init; ComponentManager.FlexHttpConfig answers it).
 */
public interface HttpConfig {

    ApiService getApi();

    String getToken();
}
