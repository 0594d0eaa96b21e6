package unnamed;

/**
 * HttpConfig used before the host calls AppManager.init: the shared API client and no token.
 */
public class DefaultDataProvider implements HttpConfig {

    @Override
    public ApiService getApi() {
        // Each call asks the ApiClientHolder singleton for the ApiService implementation.
        return ApiClientHolder.getInstance().getApi(ApiService.class);
    }

    @Override
    public String getToken() {
        return "";
    }
}
