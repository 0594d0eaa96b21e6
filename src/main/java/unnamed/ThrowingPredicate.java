/*
 * Tests a non-null value and may throw any checked Exception.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface ThrowingPredicate<T> {
    boolean test(@NonNull T t) throws Exception;
}
