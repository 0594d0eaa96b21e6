/*
 * Routes every new producer result through the public handleNewResult before the base adapter
 * stores it. A subclass overriding handleNewResult can act on each result, and must call super to
 * keep the result stored.
 */
package unnamed;

import com.facebook.imagepipeline.datasource.AbstractProducerToDataSourceAdapter;
import com.facebook.imagepipeline.listener.RequestListener2;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;

/**
 * Data source fed by an image-pipeline producer: fresco's producer adapter, with its new-result
 * hook under the name subclasses override (handleNewResult).
 */
public abstract class ProducerDataSource<T> extends AbstractProducerToDataSourceAdapter<T> implements ResultSource<T> {

    protected ProducerDataSource(Producer<T> producer, ImageRequestContext requestContext, RequestListener2 listener) {
        super(producer, requestContext, listener);
    }

    @Override
    protected void onNewResultImpl(T result, int status, ProducerContext producerContext) {
        // Calling handleNewResult here, rather than the base method, is what lets a subclass
        // override run on every result.
        handleNewResult(result, status, producerContext);
    }

    /** Stores the producer's result as this source's result. */
    public void handleNewResult(T result, int status, ProducerContext producerContext) {
        // Goes to the adapter's implementation through super, which bypasses the override above
        // and so cannot loop.
        super.onNewResultImpl(result, status, producerContext);
    }
}
