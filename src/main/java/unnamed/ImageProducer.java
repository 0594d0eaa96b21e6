/*
 * Gets an encoded image from an input producer and switches to a fallback producer when the input
 * fails or its final image is too small for the request's resize options. ImageConsumer sits
 * between the input producer and the downstream consumer and forwards usable results. On a
 * too-small final result it closes that result and starts the fallback with the same consumer and
 * context; on a failure it starts the fallback directly.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.BaseConsumer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.ThumbnailSizeChecker;
import androidx.annotation.Nullable;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.DelegatingConsumer;
import com.facebook.imagepipeline.image.EncodedImage;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class ImageProducer implements Producer<EncodedImage> {
    public final Producer<EncodedImage> inputProducer;
    public final Producer<EncodedImage> fallbackProducer;

    public ImageProducer(Producer<EncodedImage> inputProducer, Producer<EncodedImage> fallbackProducer) {
        this.inputProducer = inputProducer;
        this.fallbackProducer = fallbackProducer;
    }

    @Override
    public void produceResults(Consumer<EncodedImage> consumer, ProducerContext context) {
        ImageConsumer imageConsumer = new ImageConsumer(consumer, context);
        this.inputProducer.produceResults(imageConsumer, context);
    }

    public class ImageConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {
        public ProducerContext producerContext;

        public ImageConsumer(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer);
            this.producerContext = producerContext;
        }

        @Override
        public void onNewResultImpl(@Nullable EncodedImage newResult, int status) {
            ImageRequest imageRequest = this.producerContext.getImageRequest();
            boolean isLast = BaseConsumer.isLast(status);
            boolean shouldTransform = ThumbnailSizeChecker.isImageBigEnough(newResult, imageRequest.getResizeOptions());
            // Results are forwarded when big enough or when the request enables local thumbnail
            // previews. Only a final big-enough result keeps its original status; any other has
            // flag 1 turned off.
            if (newResult != null && (shouldTransform || imageRequest.getLocalThumbnailPreviewsEnabled())) {
                if (isLast && shouldTransform) {
                    this.getConsumer().onNewResult(newResult, status);
                } else {
                    int disableStatus = BaseConsumer.turnOffStatusFlag(status, 1);
                    this.getConsumer().onNewResult(newResult, disableStatus);
                }
            }

            // Result not usable: release it and let the fallback producer deliver instead
            if (isLast && !shouldTransform && !imageRequest.getLoadThumbnailOnlyForAndroidSdkAboveQ()) {
                // When previews are enabled, a final too-small image was already forwarded above
                // with flag 1 off before it is closed here and the fallback runs.
                EncodedImage.closeSafely(newResult);
                fallbackProducer.produceResults(this.getConsumer(), this.producerContext);
            }

        }

        @Override
        public void onFailureImpl(@Nullable Throwable t) {
            // The failure is not passed downstream; the fallback's own results or failure reach
            // the consumer instead.
            fallbackProducer.produceResults(this.getConsumer(), this.producerContext);
        }
    }
}
