/*
 * A completable that subscribes to an observable source, drops each item and passes on only
 * completion or error. IgnoreElementsObserver routes disposal and isDisposed straight to the
 * upstream disposable. provide returns the library's own ignore-elements operator on the same
 * source, passed through the assembly hook.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

public final class ObservableIgnoreElements<T> extends Completable implements Provider<T> {

    public final io.reactivex.ObservableSource<T> source;

    public ObservableIgnoreElements(io.reactivex.ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver obs) {
        source.subscribe(new IgnoreElementsObserver<T>(obs));
    }

    @Override
    public io.reactivex.Observable<T> provide() {
        // The observable returned emits no items, only the source's terminal event.
        return RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.observable.ObservableIgnoreElements<T>(source));
    }

    public static final class IgnoreElementsObserver<T> implements io.reactivex.Observer<T>, Disposable {

        public final CompletableObserver downstream;

        public Disposable upstream;

        public IgnoreElementsObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Each call stores the given disposable and hands this observer to the downstream,
            // with no check for an earlier subscription.
            this.upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T value) {
            // deliberately ignored
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // dispose and isDisposed require that onSubscribe has already set upstream.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
