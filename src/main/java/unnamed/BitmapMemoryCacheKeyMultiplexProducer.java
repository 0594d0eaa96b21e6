package unnamed;

import android.util.Pair;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.producers.ProducerListener;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class BitmapMemoryCacheKeyMultiplexProducer
        extends BaseMultiplexProducer<Pair<UriSource, ImageRequest.RequestLevel>, Target2<CloseableImage>> {
    public final ImageRequestFetcher cacheKeyFactory;

    public BitmapMemoryCacheKeyMultiplexProducer(
            ImageRequestFetcher cacheKeyFactory, ProducerListener producerListener) {
        super(producerListener, "BitmapMemoryCacheKeyMultiplexProducer", "multiplex_bmp_cnt");

        // Turns the image request plus the caller context into the cache key used above.
        this.cacheKeyFactory = cacheKeyFactory;
    }

    @Override
    @NonNullParam
    public Target2<CloseableImage> cloneResult(@NonNullParam Target2<CloseableImage> result) {
        return Target2.cloneOf(result);
    }

    @Override
    public Pair<UriSource, ImageRequest.RequestLevel> getKeyAndLevel(ProducerRequest producerContext) {
        // The key pairs the cache key with the request level. Requests for the same image at
        // different levels therefore get different keys.
        return Pair.create(cacheKeyFactory.getCacheKey(producerContext.getImageRequest(), producerContext.getCallerContext()),
                producerContext.getRequestLevel());
    }
}
