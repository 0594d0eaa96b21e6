package unnamed;

/**
 * Exposes a non-null CoroutineContext.
 */
public interface CoroutineContextProvider {
  @NonNullAnnotation
  kotlin.coroutines.CoroutineContext getCoroutineContext();
}
