/*
 * Adapts a Single into a Maybe. Each Maybe subscriber gets an observer subscribed to the Single
 * that relays onSuccess and onError; onComplete is never emitted, since a Single cannot finish
 * empty. source() exposes the wrapped Single through HasUpstreamSingleSource.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.fuseable.HasUpstreamSingleSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Wraps a {@link SingleSource} and exposes it as a {@link Maybe} that signals success or error once the upstream
 * does.
 *
 * @param <T> the value type
 */
public final class SingleToObservableWrapper<T> extends Maybe<T> implements HasUpstreamSingleSource<T> {

    public final SingleSource<T> source;

    public SingleToObservableWrapper(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public SingleSource<T> source() {
        return source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // Every Maybe subscription creates a fresh subscription to the Single.
        source.subscribe(new SingleToObservableObserver<T>(observer));
    }

    public static final class SingleToObservableObserver<T> implements SingleObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public Disposable upstreamDisposable;

        public SingleToObservableObserver(MaybeObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            upstreamDisposable.dispose();
            // Replacing the reference with DISPOSED drops the upstream, and isDisposed then
            // reports true.
            upstreamDisposable = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstreamDisposable.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first upstream is accepted; a duplicate is disposed by validate.
            if (DisposableHelper.validate(this.upstreamDisposable, d)) {
                this.upstreamDisposable = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Marking the observer disposed before forwarding makes isDisposed true once a
            // terminal signal has arrived.
            upstreamDisposable = DisposableHelper.DISPOSED;
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            upstreamDisposable = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }
    }
}
