package unnamed;

/**
 * Maps an int index to a value and may throw any checked Exception.
 */
public interface ThrowingIntFunction<T> {
    @NonNull2
    T call(int index) throws Exception;
}
