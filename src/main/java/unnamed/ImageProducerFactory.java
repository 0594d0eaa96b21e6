package unnamed;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.producers.ProducerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import androidx.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class ImageProducerFactory {

  /**
   * Always returns null, so callers must handle a missing producer.
   */
  @Nullable
  public ProducerListener<Target2<CloseableImage>> getDecodedImage(
          ImageRequest imageRequest, RequestKey key) {
    return null;
  }

  @Nullable
  public ProducerListener<Target2<CloseableImage>> getDecodedImageWithOptions(
          ImageRequest imageRequest,
          RequestKey key,
          ResizeOptions resizeOptions,
          DecodeOptions options,
          boolean isPartialCached,
          boolean isDecodePrefetch) {
    // The resize, decode, partial cache and prefetch arguments are ignored; the result matches
    // getDecodedImage for the same request and key.
    return this.getDecodedImage(imageRequest, key);
  }

  @Nullable
  public ProducerListener<Target2<PooledByteBuffer>> getEncodedImage(
          ImageRequest imageRequest,
          RequestKey key,
          ResizeOptions resizeOptions,
          DecodeOptions input) {
    // Also always returns null.
    return null;
  }
}
