/*
 * Lets any SingleSource be used as a Single and its operators. Subscribing adds no disposal, error
 * handling or scheduling of its own.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/** Passes observers straight to the wrapped source. */
public final class ObservableSourceWrapper<T> extends Single<T> {

    public final SingleSource<T> source;
    public ObservableSourceWrapper(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
