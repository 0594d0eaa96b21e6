/*
 * Immutable request options (cache, retry, timeout in seconds, verbose) copied from a
 * RequestOptions2Builder when constructed; DEFAULT is built from a fresh builder.
 */
package unnamed;

import javax.annotation.concurrent.Immutable;

import com.facebook.infer.annotation.Nullsafe;

/** Request options. */
@Nullsafe(Nullsafe.Mode.LOCAL)
@Immutable
public class RequestOptions2 {
  // Default options.
  public static RequestOptions2 DEFAULT = RequestOptions2.newBuilder().build();

  public final boolean cacheEnabled;
  public final int timeoutSeconds;
  public final boolean verbose;
  public final boolean retryEnabled;

  /**
   * Each value is read once into a final primitive field, so later changes to the builder never
   * reach this object.
   */
  public RequestOptions2(RequestOptions2Builder builder) {
    cacheEnabled = builder.isCacheEnabled();
    retryEnabled = builder.isRetryEnabled();
    timeoutSeconds = builder.getTimeoutSeconds();
    verbose = builder.isVerbose();
  }

  public static RequestOptions2Builder newBuilder() {
    return new RequestOptions2Builder();
  }
}
