/*
 * Makes concurrent decoded-bitmap requests with equal keys share one run of the wrapped producer,
 * using Fresco's MultiplexProducer. The key pairs two values: the UriSource that
 * cacheKeyFactory.fetchDecodedImage builds from the image request and caller context, and the
 * lowest permitted request level. The same image requested with different lowest levels therefore
 * gets separate runs.
 */
package unnamed;

import android.util.Pair;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.producers.MultiplexProducer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class BitmapMemoryCacheKeyMultiplexProducer
        extends MultiplexProducer<Pair<UriSource, ImageRequest.RequestLevel>, CloseableReference<CloseableImage>> {
    public final ImageRequestFetcher cacheKeyFactory;

    public BitmapMemoryCacheKeyMultiplexProducer(
            ImageRequestFetcher cacheKeyFactory, Producer<CloseableReference<CloseableImage>> producerListener) {
        super(producerListener, "BitmapMemoryCacheKeyMultiplexProducer", "multiplex_bmp_cnt");

        this.cacheKeyFactory = cacheKeyFactory;
    }

    @Override
    @Nullable
    public CloseableReference<CloseableImage> cloneOrNull(@Nullable CloseableReference<CloseableImage> result) {
        return CloseableReference.cloneOrNull(result);
    }

    @Override
    public Pair<UriSource, ImageRequest.RequestLevel> getKey(ProducerContext producerContext) {
        return Pair.create(cacheKeyFactory.fetchDecodedImage(producerContext.getImageRequest(), producerContext.getCallerContext()),
                producerContext.getLowestPermittedRequestLevel());
    }
}
