package unnamed;

/**
 * Receives values of type T (see BitmapSink).
 */
public interface Sink<T> {
}
