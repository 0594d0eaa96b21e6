/*
 * Supplies WebResponseResolver with the HTTP status code read straight from a WebView resource
 * response.
 */
package unnamed;

import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;

public class StatusCodeResolver extends WebResponseResolver {

  public StatusCodeResolver(@NonNull ResolverHost host) {
    super(host);
  }

  @Override
  public long getStatusCode(@NonNull WebResourceResponse webResourceResponse) {
    return webResourceResponse.getStatusCode();
  }
}
