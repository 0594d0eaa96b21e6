package unnamed;

/** A web view bound to a WebViewHost. */
public interface HostWebView {
}
