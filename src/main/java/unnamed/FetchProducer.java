package unnamed;

import androidx.annotation.Nullable;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches data for a fetch state and reports the outcome through a {@link FetchCallback}.
 */
public interface FetchProducer<FETCH_STATE extends FetchState> {

  /**
   * Creates a new state object.
   */
    FETCH_STATE createFetchState(Consumer<EncodedImage> consumer,
      ProducerContext context);

  /**
   * Exactly one of the callback's methods is expected to report the outcome.
   */
  void fetch(FETCH_STATE fetchState, FetchCallback callback);

  boolean shouldPropagate(FETCH_STATE fetchState);

  /**
   * May return null when there is nothing extra to report.
   */
  @Nullable
  Map<String, String> getExtraMap(FETCH_STATE fetchState, int encodedBytesSize);

  /**
   * Called with the number of bytes received once the fetch has finished.
   */
  void onFetchCompletion(FETCH_STATE fetchState, int responseBytes);

  /**
   * Callback for the fetch producer.
   */
  public interface FetchCallback {

    void onResponse(InputStream responseData, int responseContentLength) throws IOException;

    void onFailure(Throwable throwable);

    void onCancellation();
  }
}
