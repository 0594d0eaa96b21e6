/*
 * Adapts the platform WebResourceRequest to RequestWrapperBase, answering each query by reading
 * the request directly, apart from guarded cases for redirects and headers.
 */
package unnamed;

import android.webkit.WebResourceRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

public class WebRequestWrapper extends RequestWrapperBase {

    public WebRequestWrapper(@NonNull WebConfig config) {
        super(config);
    }

    @NonNull
    @Override
    public WebConfig getConfig() {
        // The constructor only accepts a WebConfig, which this cast relies on.
        return (WebConfig) super.getConfig();
    }

    @NonNull
    @Override
    public boolean hasGesture(@NonNull WebResourceRequest request) {
        return request.hasGesture();
    }

    @NonNull
    @Override
    public boolean isForMainFrame(@NonNull WebResourceRequest request) {
        return request.isForMainFrame();
    }

    @Nullable
    @Override
    public Boolean isRedirect(@NonNull WebResourceRequest request) {
        // WebResourceRequest.isRedirect exists from API level 24, so older systems get null,
        // meaning unknown, rather than false.
        if (getConfig().isSdkAtLeast(24)) {
            return request.isRedirect();
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public String getMethod(@NonNull WebResourceRequest request) {
        return request.getMethod();
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders(@NonNull WebResourceRequest request) {
        // Null headers become an empty map, so callers can iterate over the result without a null
        // check.
        if (request.getRequestHeaders() == null) {
            return Collections.emptyMap();
        } else {
            return request.getRequestHeaders();
        }
    }

    @NonNull
    @Override
    public String getUrl(@NonNull WebResourceRequest request) {
        // Converts the request's Uri to its string form.
        return request.getUrl().toString();
    }

}
