/*
 * Exposes a CompletableSource as a Request2 of T by subscribing an adapter around the Subscriber,
 * so the subscriber sees no items, only completion or an error.
 */
package unnamed;

import io.reactivex.CompletableSource;

public final class WrappingObservable<T> extends Request2<T> {
    public final CompletableSource source;

    public WrappingObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(org.reactivestreams.Subscriber<? super T> s) {
        io.reactivex.internal.observers.SubscriberCompletableObserver<T> adapter = new io.reactivex.internal.observers.SubscriberCompletableObserver<T>(s);
        source.subscribe(adapter);
    }

}
