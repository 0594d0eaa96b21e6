/*
 * Each resolver keeps its host in a public final field, and each subclass reads the status code
 * from a WebResourceResponse as a long.
 */
package unnamed;

import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;

/**
 * Reads what a web page's response tells; subclasses say how its status code is found.
 */
public abstract class WebResponseResolver {
    public final ResolverHost host;

    public WebResponseResolver(@NonNull ResolverHost host) {
        this.host = host;
    }

    public abstract long getStatusCode(@NonNull WebResourceResponse webResourceResponse);
}
