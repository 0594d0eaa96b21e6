package unnamed;

/**
 * Completable that hands each observer directly to the wrapped source.
 */
public final class DelegatingSubscriber extends BaseCompletable {
    public final CompletionSource delegate;

    public DelegatingSubscriber(CompletionSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void subscribeCompletion(CompletionObserver s) {
        delegate.subscribe(s);
    }

}
