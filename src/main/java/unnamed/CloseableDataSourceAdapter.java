/*
 * Adapts an image-pipeline producer of closeable references into a data source, keeping reference
 * ownership separate at each hand-off. Each incoming result is cloned before the base class
 * receives it, and each caller of getResult gets its own clone. closeResult is the hook that
 * closes a stored reference. Construction through createAdapter is wrapped in a trace section when
 * tracing is on.
 */
package unnamed;

import com.facebook.infer.annotation.ThreadSafe;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.listener.RequestListener2;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.systrace.FrescoSystrace;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
@ThreadSafe
public class CloseableDataSourceAdapter<T> extends ProducerDataSource<CloseableRef<T>> {

  public CloseableDataSourceAdapter(
      final Producer<CloseableRef<T>> multiplexProducer,
      final ImageRequestContext requestContext,
      final RequestListener2 priorityNotifier) {
    super(multiplexProducer, requestContext, priorityNotifier);
  }

  /** Creates a data source from a closeable producer. */
  public static <T> ResultSource<CloseableRef<T>> createAdapter(
      final Producer<CloseableRef<T>> multiplexProducer,
      final ImageRequestContext requestContext,
      final RequestListener2 priorityNotifier) {
    if (FrescoSystrace.isTracing()) {
      FrescoSystrace.beginSection("CloseableProducerToDataSourceAdapter#create");
    }
    final ResultSource<CloseableRef<T>> instance =
        new CloseableDataSourceAdapter<>(multiplexProducer, requestContext, priorityNotifier);
    if (FrescoSystrace.isTracing()) {
      FrescoSystrace.endSection();
    }
    return instance;
  }

  @Override
  public void closeResult(final CloseableRef<T> result) {
    CloseableRef.closeSafely(result);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  @Override
  public CloseableRef<T> getResult() {
    // Hands out a clone rather than the stored reference, so the caller closes its copy
    // independently of the data source.
    return CloseableRef.cloneOrNull(super.getResult());
  }

  @Override
  public void handleNewResult(
      final CloseableRef<T> result,
      final int status,
      final ProducerContext producerRequest) {
    // The base class receives a clone, so the producer's own reference stays under the producer's
    // control.
    super.handleNewResult(CloseableRef.cloneOrNull(result), status, producerRequest);
  }
}
