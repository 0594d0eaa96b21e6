package unnamed;

/**
 * Adapts a completion source to a typed subscriber through an adapter.
 */
public final class WrappingObservable<T> extends Request2<T> {
    public final CompletionSource source;

    public WrappingObservable(CompletionSource source) {
        this.source = source;
    }

    @Override
    public void subscribeSubscriber(DataSubscriber<? super T> s) {
        SubscriberAdapter<T> adapter = new SubscriberAdapter(s);
        source.subscribe(adapter);
    }

}
