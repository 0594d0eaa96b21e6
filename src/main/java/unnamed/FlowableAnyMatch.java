/*
 * Reduces a Reactive Streams source to a single Boolean. AnyMatchSubscriber subscribes to the
 * source, requests all items and tests each one. On the first match it cancels upstream and
 * completes with true; completion without a match yields false. The done flag blocks further
 * items, duplicate completion and a second error once an outcome exists.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

// Emits true as soon as an item matches the predicate, false if the source completes without a match.
public final class FlowableAnyMatch<T> extends SourceOperator<T, Boolean> {

    public final ThrowingPredicate<? super T> predicate;

    public FlowableAnyMatch(Request2<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super Boolean> subscriber) {
        source.subscribe(new AnyMatchSubscriber<T>(subscriber, predicate));
    }

    public static final class AnyMatchSubscriber<T> extends DeferredScalarSubscription<Boolean> implements io.reactivex.FlowableSubscriber<T> {

        private static final long serialVersionUID = -2311252482644620661L;

        public final ThrowingPredicate<? super T> predicate;

        public Subscription upstream;

        public boolean done;

        public AnyMatchSubscriber(Subscriber<? super Boolean> subscriber, ThrowingPredicate<? super T> predicate) {
            super(subscriber);
            this.predicate = predicate;
        }

        @Override
        public void cancel() {
            super.cancel();
            // Also cancels the source, because cancelling only the deferred value would leave
            // upstream emitting items nobody tests.
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second subscription when upstream is already set.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Requests without limit because only one Boolean goes downstream;
                // DeferredScalarSubscription holds that value until downstream requests it.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T response) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(response);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                upstream.cancel();
                onError(ex);
                return;
            }

            if (b) {
                done = true;

                upstream.cancel();

                complete(true);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // After a result or an earlier error, a late error can no longer reach downstream,
                // so it goes to the global RxJavaPlugins handler.
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                complete(false);
            }
        }
    }
}
