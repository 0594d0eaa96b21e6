/*
 * Adapts any CompletableSource into a Completable by handing each subscribing observer straight to
 * the wrapped source, adding no behaviour of its own.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public final class DelegatingSubscriber extends Completable {
    public final CompletableSource delegate;

    public DelegatingSubscriber(CompletableSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        delegate.subscribe(s);
    }

}
