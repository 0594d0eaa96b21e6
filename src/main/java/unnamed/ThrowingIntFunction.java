/*
 * Maps an int index to a non-null value and may throw any checked exception.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface ThrowingIntFunction<T> {
    @NonNull
    T call(int index) throws Exception;
}
