/*
 * Supplies a non-null value of type T, with a separate reset call.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ValueSource2<T> {
    @NonNull
    T getValue();

    void reset();
}
