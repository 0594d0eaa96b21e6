/*
 * Source that delivers results to a ResultObserver given to subscribe.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface Source2<T> {
    void subscribe(@NonNull ResultObserver<? super T> observer);
}
