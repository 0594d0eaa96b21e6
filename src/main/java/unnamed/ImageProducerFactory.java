/*
 * Fresco image pipeline producer factory whose methods all return null, so callers must handle the
 * absence of a producer. The variant with options ignores every extra argument and defers to
 * getDecodedImage.
 */
package unnamed;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ThreadHandoffProducerQueue;
import com.facebook.imagepipeline.core.ProducerSequenceFactory;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.common.ResizeOptions;
import androidx.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class ImageProducerFactory {

  @Nullable
  public Producer<CloseableReference<CloseableImage>> getDecodedImage(
          ImageRequest imageRequest, ProducerSequenceFactory key) {
    // Returns null for every request, so callers get no decoded-image producer.
    return null;
  }

  @Nullable
  public Producer<CloseableReference<CloseableImage>> getDecodedImageWithOptions(
          ImageRequest imageRequest,
          ProducerSequenceFactory key,
          ResizeOptions resizeOptions,
          ThreadHandoffProducerQueue options,
          boolean isPartialCached,
          boolean isDecodePrefetch) {
    // The resize options, the handoff queue and both flags are dropped; only the request and key
    // reach getDecodedImage.
    return this.getDecodedImage(imageRequest, key);
  }

  @Nullable
  public Producer<CloseableReference<PooledByteBuffer>> getEncodedImage(
          ImageRequest imageRequest,
          ProducerSequenceFactory key,
          ResizeOptions resizeOptions,
          ThreadHandoffProducerQueue input) {
    // Also null for every input, leaving no encoded-image producer.
    return null;
  }
}
