package unnamed;

/**
 * Builder of RequestOptions2, written from RequestOptions2 (the only user of this name): a() builds,
 * b()/c()/d()/e() read back retry, verbose, cache and timeout. Nothing sets them, so a fresh builder
 * gives the initial values below.
 */
public class wc {
    private boolean cacheEnabled;
    private boolean retryEnabled;
    private boolean verbose;
    private int timeoutSeconds;

    public RequestOptions2 a() {
        return new RequestOptions2(this);
    }

    public boolean b() {
        return retryEnabled;
    }

    public boolean c() {
        return verbose;
    }

    public boolean d() {
        return cacheEnabled;
    }

    public int e() {
        return timeoutSeconds;
    }
}
