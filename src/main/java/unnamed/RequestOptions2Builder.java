package unnamed;

/**
 * Builder of RequestOptions2, written from RequestOptions2 (the only user of this name). Nothing sets
 * its values, so a fresh builder gives the initial values below.
 */
public class RequestOptions2Builder {
    private boolean cacheEnabled;
    private boolean retryEnabled;
    private boolean verbose;
    private int timeoutSeconds;

    public RequestOptions2 build() {
        return new RequestOptions2(this);
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
