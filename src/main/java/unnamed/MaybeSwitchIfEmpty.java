/*
 * Relays the source Maybe's success or error unchanged. If the source completes empty, it
 * subscribes to the fallback source and relays that source's outcome instead. One object acts both
 * as the source's observer and as the Disposable handed downstream. The AtomicReference it extends
 * holds the current upstream Disposable: first the source's, then the fallback's, so one dispose
 * call cancels whichever stage is active.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeSwitchIfEmpty<T> extends AbstractMaybe<T, T> {

    public final MaybeSource<? extends T> other;

    public MaybeSwitchIfEmpty(MaybeSource<T> source, MaybeSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new MaybeSwitchIfEmptyObserver<>(observer, other));
    }

    public static final class MaybeSwitchIfEmptyObserver<T> extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        private static final long serialVersionUID = -2223459372976438024L;

        public final MaybeObserver<? super T> downstream;

        public final MaybeSource<? extends T> fallback;

        public MaybeSwitchIfEmptyObserver(MaybeObserver<? super T> downstream, MaybeSource<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce rejects a second upstream subscription, so downstream sees onSubscribe
            // exactly once.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            Disposable d = get();
            // Skipped once disposed. The compareAndSet clears the source's Disposable so the
            // fallback's can be stored. If a concurrent dispose wins the race, the fallback is
            // never subscribed.
            if (d != DisposableHelper.DISPOSED) {
                if (compareAndSet(d, null)) {
                    fallback.subscribe(new FallbackObserver<>(downstream, this));
                }
            }
        }

        @Override
        public void dispose() {
            // Disposes whichever upstream Disposable is currently held.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        public static final class FallbackObserver<T> implements MaybeObserver<T> {

            public final MaybeObserver<? super T> downstream;

            public final AtomicReference<Disposable> parent;

            public FallbackObserver(MaybeObserver<? super T> actual,
                             AtomicReference<Disposable> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Does not call downstream.onSubscribe again, because downstream already holds the
                // parent. If the parent was disposed meanwhile, setOnce disposes this Disposable
                // instead of storing it.
                DisposableHelper.setOnce(this.parent, d);
            }

            @Override
            public void onSuccess(T t) {
                downstream.onSuccess(t);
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
}
