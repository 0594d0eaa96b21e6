package unnamed;

import io.reactivex.CompletableSource;

/**
 * Adapts a completion source to a typed subscriber through an adapter.
 */
public final class WrappingObservable<T> extends Request2<T> {
    public final CompletableSource source;

    public WrappingObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeSubscriber(DataSubscriber<? super T> s) {
        SubscriberAdapter<T> adapter = new SubscriberAdapter(s);
        source.subscribe(adapter);
    }

}
