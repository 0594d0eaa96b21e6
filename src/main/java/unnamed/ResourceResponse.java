package unnamed;

/** A response to a web view resource request (WebViewCallback.onResponseReceived). */
public interface ResourceResponse {
}
