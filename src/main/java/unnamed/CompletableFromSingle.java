/*
 * Relays a Maybe source to its observer but drops any success value: onSuccess is forwarded as
 * onComplete, while errors and completion pass through unchanged. Each subscription wraps the
 * downstream in one CompletableFromSingleObserver, which also stands in as the downstream's
 * Disposable and hands dispose and isDisposed on to the upstream.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public final class CompletableFromSingle<T> extends AbstractMaybe<T, T> {

    public CompletableFromSingle(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new CompletableFromSingleObserver<>(observer));
    }

    public static final class CompletableFromSingleObserver<T>
            implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public Disposable upstream;

        public CompletableFromSingleObserver(MaybeObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate keeps only the first upstream; a repeated onSubscribe disposes the extra
            // Disposable and is not passed down.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            // Each terminal event swaps in DISPOSED, so isDisposed reports true afterwards without
            // holding on to the upstream.
            upstream = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }



        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }
    }
}
