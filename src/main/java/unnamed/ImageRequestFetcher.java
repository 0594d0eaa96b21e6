package unnamed;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Every method returns a UriSource and requires a non-null caller context; fetchFromUri also takes
 * the Uri explicitly.
 */
public interface ImageRequestFetcher {

  public UriSource fetchDecodedImage(
          ImageRequest imageRequest,
          @NonNullParam Object callerContext);

  public UriSource fetchEncodedImage(
          ImageRequest imageRequest,
          @NonNullParam Object callerContext);

  public UriSource prefetchImage(
          ImageRequest imageRequest,
          @NonNullParam Object callerContext);

  public UriSource fetchFromUri(
          ImageRequest imageRequest,
          Uri uri,
          @NonNullParam Object callerContext);
}
