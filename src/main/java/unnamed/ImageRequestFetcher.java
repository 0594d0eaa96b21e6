/*
 * Declares four ways to turn a Fresco ImageRequest into a UriSource: decoded, encoded, prefetch,
 * and with an explicit Uri. Each takes a caller context that may be null.
 */
package unnamed;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;
import javax.annotation.Nullable;

public interface ImageRequestFetcher {

  public UriSource fetchDecodedImage(
          ImageRequest imageRequest,
          @Nullable Object callerContext);

  public UriSource fetchEncodedImage(
          ImageRequest imageRequest,
          @Nullable Object callerContext);

  public UriSource prefetchImage(
          ImageRequest imageRequest,
          @Nullable Object callerContext);

  public UriSource fetchFromUri(
          ImageRequest imageRequest,
          Uri uri,
          @Nullable Object callerContext);
}
