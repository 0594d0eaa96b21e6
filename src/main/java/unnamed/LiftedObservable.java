package unnamed;

import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * Subscribes to the source with an observer that wraps the downstream observer
 * together with the other source.
 *
 * @param <T> the up- and downstream value type
 *
 */
public final class LiftedObservable<T> extends io.reactivex.Observable<T> implements UpstreamHolder<T> {

	public final ObservableSource<T> source;
    public final CompletableSource
            scheduler;

	public LiftedObservable(ObservableSource<T> source, CompletableSource operator) {
		this.source = source;
        this.scheduler = operator;
	}

	/**
	 * Every subscription builds a new ForwardingObserver from the stored CompletableSource and this
	 * observer.
	 */
	@Override
	public void subscribeActual(Observer<? super T> observer) {
		io.reactivex.Observable.wrap(source).as(com.uber.autodispose.AutoDispose.<T>autoDisposable(() -> scheduler)).subscribe(observer);
	}

}
