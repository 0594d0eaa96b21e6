/*
 * Turns a Flowable into a Completable that discards every item and passes on only the source's
 * completion or error. subscribeActual wraps the observer in CompletableSubscriber, which requests
 * all items at once and serves as the observer's Disposable. When this Completable is turned back
 * into a Flowable, fuseToFlowable supplies an equivalent FlowableIgnoreElements over the same
 * source, passed through RxJavaPlugins.onAssembly.
 */
package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class ObservableToCompletable<T> extends io.reactivex.Completable implements io.reactivex.internal.fuseable.FuseToFlowable<T> {

    public final io.reactivex.Flowable<T> source;

    public ObservableToCompletable(io.reactivex.Flowable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(io.reactivex.CompletableObserver observer) {
        source.subscribe(new ObservableToCompletable.CompletableSubscriber<T>(observer));
    }

    @Override
    public io.reactivex.Flowable<T> fuseToFlowable() {
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.flowable.FlowableIgnoreElements<T>(source));
    }

    public static final class CompletableSubscriber<T> implements io.reactivex.FlowableSubscriber<T>, io.reactivex.disposables.Disposable {
        public final io.reactivex.CompletableObserver downstream;

        public org.reactivestreams.Subscription upstream;

        public CompletableSubscriber(io.reactivex.CompletableObserver downstream) {
            this.downstream = downstream;
        }

        /**
         * dispose and both terminal signals set upstream to CANCELLED, so isDisposed reports true
         * after any of them.
         */
        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription subscription) {
            // validate keeps only the first subscription, cancelling and reporting any later one.
            // Downstream gets this object as its Disposable before the request, so it can dispose
            // right away.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                downstream.onSubscribe(this);
                // An unbounded request is used because items are ignored, so no backpressure is
                // needed to reach the terminal signal.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T item) {
            // ignored
        }

        @Override
        public void onError(Throwable throwable) {
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onComplete();
        }
    }
}
