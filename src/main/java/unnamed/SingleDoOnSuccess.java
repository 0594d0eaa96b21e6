/*
 * Maybe operator that wraps a source and gives each subscriber an observer that forwards every
 * signal unchanged. It runs a consumer on the success value after downstream has received it. A
 * consumer failure cannot reach downstream, which has already seen onSuccess, so it goes to
 * RxJavaPlugins.onError, while fatal errors are rethrown.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Calls a consumer with the success value after it has been signalled downstream.
 *
 * @param <T> the value type
 */
public final class SingleDoOnSuccess<T> extends AbstractMaybe<T, T> {
    public final Consumer<? super T> onSuccessConsumer;

    public SingleDoOnSuccess(MaybeSource<T> source, Consumer<? super T> onSuccessConsumer) {
        super(source);
        this.onSuccessConsumer = onSuccessConsumer;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // Each subscription gets its own observer wrapping the downstream observer and the
        // consumer.
        source.subscribe(new DoOnSuccessObserver<T>(observer, onSuccessConsumer));
    }

    public static final class DoOnSuccessObserver<T> implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;
        public final Consumer<? super T> onSuccessAction;

        public Disposable upstream;

        public DoOnSuccessObserver(MaybeObserver<? super T> downstream, Consumer<? super T> onSuccessAction) {
            this.downstream = downstream;
            this.onSuccessAction = onSuccessAction;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable s) {
            // validate rejects a second upstream by disposing it, so only the first onSubscribe is
            // kept.
            if (DisposableHelper.validate(this.upstream, s)) {
                upstream = s;
                // Passing this observer downstream routes dispose and isDisposed to the upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Downstream is signalled before the consumer runs, so the consumer cannot alter or
            // block delivery.
            downstream.onSuccess(value);

            try {
                onSuccessAction.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
