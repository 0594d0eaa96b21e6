/*
 * A Flowable that first runs a CompletableSource and, when it completes, subscribes to a fallback
 * Publisher and relays its items. An error from either stage goes straight downstream. One
 * ResumeNextSubscriber acts as the observer of the Completable, the subscriber of the fallback,
 * and the Subscription handed downstream.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ResumeNextOperator<R> extends io.reactivex.Flowable<R> {
    public final io.reactivex.CompletableSource source;
    public final org.reactivestreams.Publisher<? extends R> fallback;

    public ResumeNextOperator(io.reactivex.CompletableSource source, org.reactivestreams.Publisher<? extends R> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(org.reactivestreams.Subscriber<? super R> subscriber) {
        source.subscribe(new ResumeNextSubscriber<>(subscriber, fallback));
    }

    /**
     * The inherited AtomicReference holds the fallback's Subscription. Requests made before it
     * arrives are summed in requested and passed on once it is set.
     */
    public static final class ResumeNextSubscriber<R>
    extends AtomicReference<org.reactivestreams.Subscription>
    implements io.reactivex.FlowableSubscriber<R>, io.reactivex.CompletableObserver, org.reactivestreams.Subscription {

        private static final long serialVersionUID = -8948264376121066672L;

        public final org.reactivestreams.Subscriber<? super R> downstream;

        public io.reactivex.disposables.Disposable upstream;

        public org.reactivestreams.Publisher<? extends R> fallback;

        public final AtomicLong requested;

        public ResumeNextSubscriber(org.reactivestreams.Subscriber<? super R> actual, org.reactivestreams.Publisher<? extends R> next) {
            this.downstream = actual;
            this.fallback = next;
            this.requested = new AtomicLong();
        }

        @Override
        public void cancel() {
            // Disposes the Completable and cancels the fallback subscription, so cancelling works
            // at either stage.
            upstream.dispose();
            SubscriptionHelper.cancel(this);
        }

        @Override
        public void onComplete() {
            // fallback is cleared before subscribing, so the fallback's own later onComplete
            // reaches the downstream instead of starting another subscription.
            org.reactivestreams.Publisher<? extends R> next = fallback;
            if (next == null) {
                downstream.onComplete();
            } else {
                fallback = null;

                next.subscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // validate rejects a second Disposable, so the downstream receives onSubscribe only
            // once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            // Before the fallback subscription exists, the request count is stored and later
            // replayed by deferredSetOnce.
            SubscriptionHelper.deferredRequest(this, requested, n);
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {
            SubscriptionHelper.deferredSetOnce(this, requested, s);
        }

    }
}
