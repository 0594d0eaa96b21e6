package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * Two-argument predicate whose test may throw a checked Exception.
 */
public interface BiPredicateThrows<T1, T2> {

    /**
     * Tests the predicate.
     *
     * @param t1 the first value
     * @param t2 the second value
     * @return {@code true} if the input arguments match the predicate,
     * otherwise {@code false}
     * @throws Exception on error
     */
    boolean test(@NonNull T1 t1, @NonNull T2 t2) throws Exception;

}
