package unnamed;

import io.reactivex.Observer;

/**
 * Subscribes to the source with an observer that wraps the downstream observer
 * together with the other source.
 *
 * @param <T> the up- and downstream value type
 *
 */
public final class LiftedObservable<T> extends ObservableBase<T> implements UpstreamHolder<T> {

	public final UpstreamSource<T> source;
    public final CompletionSource
            scheduler;

	public LiftedObservable(UpstreamSource<T> source, CompletionSource operator) {
		this.source = source;
        this.scheduler = operator;
	}

	/**
	 * Every subscription builds a new ForwardingObserver from the stored CompletionSource and this
	 * observer.
	 */
	@Override
	public void subscribeActual(Observer<? super T> observer) {
		source.subscribe(new ForwardingObserver<T>(scheduler,observer));
	}

}
