/*
 * A flowable operator that ignores item values and emits one Long, the number of items the source
 * produced, when the source completes. Errors pass straight through, and no count is emitted then.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class FlowableCount<T> extends SourceOperator<T, Long> {

    public FlowableCount(Request2<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> s) {
        source.subscribe(new CountSubscriber(s));
    }

    /**
     * Serves both as the downstream's subscription and as the upstream's subscriber, so one object
     * links the two sides.
     */
    public static final class CountSubscriber extends DeferredScalarSubscription<Long> implements ResultSubscriber<Object> {

        private static final long serialVersionUID = 4973004223787171406L;

        public ResponseFilter upstream;

        public long count;

        public CountSubscriber(Subscriber<? super Long> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancelling downstream also cancels the source.
            upstream.cancel();
        }

        @Override
        public void onSubscribe(ResponseFilter s) {
            // validate rejects a second upstream subscription, so upstream is set only once.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                // The downstream gets its subscription before anything is requested, so a fast
                // source can't complete before it is ready.
                downstream.onSubscribe(this);

                // request everything, only the number of items matters
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            count++;
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // DeferredScalarSubscription holds the count until the downstream has requested it.
            complete(count);
        }
    }
}
