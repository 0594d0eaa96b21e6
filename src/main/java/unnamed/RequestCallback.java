package unnamed;

/** Told the outcome of a host request (WebViewHost.requestQuota). */
public interface RequestCallback {
}
