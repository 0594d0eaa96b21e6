package unnamed;

import io.reactivex.Observable;

/**
 * Supplies values of type {@code T} through an observable.
 *
 * @param <T> type of the provided values
 */
public interface Provider<T> {
    /**
     * Returns the observable that emits the provided values.
     */
    Observable<T> provide();
}
