/*
 * Holds four option values; because nothing assigns them, build always passes false for all three
 * flags and 0 for timeoutSeconds, handing this builder itself to RequestOptions2's constructor.
 */
package unnamed;

/**
 * Builder of RequestOptions2. It has no setters, so build() gives the initial values below.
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
