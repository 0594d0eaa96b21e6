package unnamed;

/**
 * Receives T and emits R; adds no members of its own.
 */
public interface BiTypedStream<T, R> extends ValueReceiver<T>, ValueSource<R> {

}
