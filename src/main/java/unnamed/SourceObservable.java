package unnamed;

/**
 * Adapts a ValueSource into a Request2 by forwarding each subscription straight to the source.
 */
public final class SourceObservable<T> extends Request2<T> {
    public final ValueSource<? extends T> source;

    public SourceObservable(ValueSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ValueObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
