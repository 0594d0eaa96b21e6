/*
 * Abstract accessor set: a subclass implements each getter for one WebResourceRequest, and the
 * base class keeps only an opaque config object fixed at construction.
 */
package unnamed;

import android.webkit.WebResourceRequest;

import java.util.Map;

/** Reads the parts of a WebResourceRequest for the Dart side of the web view bridge. */
public abstract class RequestWrapperBase {
    private final Object config;

    public RequestWrapperBase(Object config) {
        this.config = config;
    }

    public Object getConfig() {
        return config;
    }

    public abstract boolean hasGesture(WebResourceRequest request);

    public abstract boolean isForMainFrame(WebResourceRequest request);

    /**
     * Unlike the other flags, this returns a boxed Boolean, so an implementation may return null;
     * callers that unbox it without a null check would throw.
     */
    public abstract Boolean isRedirect(WebResourceRequest request);

    public abstract String getMethod(WebResourceRequest request);

    public abstract Map<String, String> getHeaders(WebResourceRequest request);

    public abstract String getUrl(WebResourceRequest request);
}
