package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class ObservableToCompletable<T> extends cl0 implements gi2<T> {

    public final c32<T> source;

    public ObservableToCompletable(c32<T> source) {
        this.source = source;
    }

    @Override
    public void L0(tm0 observer) {
        // A new subscriber is created for each observer, so subscriptions share no state.
        source.o6(new ObservableToCompletable.CompletableSubscriber<T>(observer));
    }

    @Override
    public c32<T> k() {
        return j26.R(new s52<T>(source));
    }

    public static final class CompletableSubscriber<T> implements f82<T>, jg1 {
        public final tm0 downstream;

        public iw6 upstream;

        public CompletableSubscriber(tm0 downstream) {
            this.downstream = downstream;
        }

        /**
         * Assumes onSubscribe has already set upstream; before that, upstream is null.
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
        public void onSubscribe(iw6 subscription) {
            // Rejects a second subscription so upstream is set only once.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                // Downstream gets its handle before any demand is signalled, so it can dispose
                // first.
                downstream.onSubscribe(this);
                // Items are ignored, so unbounded demand lets the source run through to its
                // terminal signal.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T item) {
            // ignored
        }

        @Override
        public void onError(Throwable throwable) {
            // Marking the subscription cancelled makes isDisposed() return true after termination.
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
