/*
 * Implements takeUntil for Maybe: a main observer and an inner other observer race to end the
 * downstream. Each keeps its upstream Disposable in its own AtomicReference. Whichever first swaps
 * the main reference to DISPOSED delivers its terminal event and disposes the other side.
 * subscribeActual wires the downstream first, then the other source, then the main source.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Signals the events of the source MaybeSource until the other MaybeSource signals an event.
 *
 * @param <T> the element type of the main source
 * @param <U> the element type of the other source
 */
public final class MaybeTakeUntil<T, U> extends AbstractMaybe<T, T> {

    public final MaybeSource<U> other;

    public static final class TakeUntilMainObserver<T, U>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        private static final long serialVersionUID = -2187421758664251153L;

        public final MaybeObserver<? super T> downstream;

        /**
         * Created together with the parent so that subscribeActual can subscribe it to the other
         * source before the main one starts.
         */
        public final TakeUntilOtherObserver<U> other;

        public TakeUntilMainObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
            this.other = new TakeUntilOtherObserver<U>(this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps the first Disposable. If the reference is already DISPOSED because the
            // other source has ended, the new Disposable is disposed at once.
            DisposableHelper.setOnce(this, d);
        }


        @Override
        public void onComplete() {
            DisposableHelper.dispose(other);
            // getAndSet lets exactly one terminal through: a DISPOSED result means the other
            // source or dispose() came first, and this event is dropped.
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onComplete();
            }
        }

        @Override
        public void onSuccess(T value) {
            DisposableHelper.dispose(other);
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onSuccess(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            DisposableHelper.dispose(other);
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onError(e);
            } else {
                // A late error can no longer reach downstream, so it goes to the global
                // RxJavaPlugins handler instead of being lost.
                RxJavaPlugins.onError(e);
            }
        }


        public void completeFromOther() {
            // dispose returns true only for the call that moved the reference to DISPOSED, and
            // that call also cancels the main upstream; false means the main source has already
            // ended.
            if (DisposableHelper.dispose(this)) {
                downstream.onComplete();
            }
        }

        public void errorFromOther(Throwable e) {
            if (DisposableHelper.dispose(this)) {
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            // Disposes both upstreams; the main reference turning DISPOSED makes any later main
            // event a no-op.
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(other);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        public static final class TakeUntilOtherObserver<U>
                extends AtomicReference<Disposable>
                implements MaybeObserver<U> {

            private static final long serialVersionUID = -1266041316834525931L;

            public final TakeUntilMainObserver<?, U> parent;

            public TakeUntilOtherObserver(TakeUntilMainObserver<?, U> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            /**
             * The value is ignored: success and completion of the other source both end the
             * downstream with onComplete.
             */
            @Override
            public void onSuccess(Object value) {
                parent.completeFromOther();
            }

            @Override
            public void onError(Throwable e) {
                parent.errorFromOther(e);
            }

            @Override
            public void onComplete() {
                parent.completeFromOther();
            }
        }
    }

    public MaybeTakeUntil(MaybeSource<T> source, MaybeSource<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        TakeUntilMainObserver<T, U> parent = new TakeUntilMainObserver<T, U>(observer);
        // Downstream receives the Disposable before any source is subscribed, so it can cancel
        // early.
        observer.onSubscribe(parent);

        // The other source is subscribed first. If it signals at once, the main reference is
        // already DISPOSED and the source's Disposable is disposed on arrival.
        other.subscribe(parent.other);

        source.subscribe(parent);
    }
}
