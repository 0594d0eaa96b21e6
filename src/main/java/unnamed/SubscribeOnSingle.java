/*
 * Maybe that delays subscribing to its source until a gating CompletableSource completes. The
 * downstream observer receives a SubscriptionRunner as its Disposable. That runner holds the
 * gate's disposable and, once the gate completes, hands the same reference slot to a
 * ForwardingObserver, which swaps in the source's disposable, so one dispose call cancels
 * whichever stage is active. A gate error ends the Maybe without subscribing the source.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnSingle<T> extends Maybe<T> {
    public final MaybeSource<T> source;

    public final CompletableSource scheduler;

    public SubscribeOnSingle(MaybeSource<T> source, CompletableSource scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final MaybeObserver<? super T> s) {
        // Each subscriber gets its own runner, so the gate is subscribed once per subscriber.
        scheduler.subscribe(new SubscriptionRunner<T>(s, source));
    }

    /**
     * Extends AtomicReference so the runner itself is the slot holding the current upstream
     * Disposable.
     */
    public static final class SubscriptionRunner<T> extends AtomicReference<Disposable>
            implements CompletableObserver, Disposable {


        private static final long serialVersionUID = 703409937383992161L;

        public final MaybeObserver<? super T> observer;

        public final MaybeSource<T> source;

        public SubscriptionRunner(MaybeObserver<? super T> observer, MaybeSource<T> source) {
            this.observer = observer;
            this.source = source;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reads the slot, which holds the gate's disposable before completion and the source's
            // disposable after the source subscribes.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            // the completable finished, now subscribe to the actual source
            source.subscribe(new ForwardingObserver<T>(this, observer));
        }

        @Override
        public void onError(Throwable e) {
            // Forwarded directly; the source is never subscribed.
            observer.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first disposable is stored, and only then does the observer get its
            // onSubscribe call.
            if (DisposableHelper.setOnce(this, d)) {
                observer.onSubscribe(this);
            }
        }
    }

    public static final class ForwardingObserver<T> implements MaybeObserver<T> {

        /**
         * The runner passed in, shared so that the source's disposable lands in the same slot.
         */
        public final AtomicReference<Disposable> upstream;

        public final MaybeObserver<? super T> downstream;

        public ForwardingObserver(AtomicReference<Disposable> upstream, MaybeObserver<? super T> downstream) {
            this.upstream = upstream;
            this.downstream = downstream;

        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Replaces the finished gate's disposable without disposing it, so a later dispose of
            // the runner reaches the source; if the runner was already disposed, replace disposes
            // d instead.
            DisposableHelper.replace(upstream, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }
}
