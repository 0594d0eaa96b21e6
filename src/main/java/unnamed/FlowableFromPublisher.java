/*
 * Adapts a Reactive Streams Publisher into an RxJava Observable. Each subscription wraps the
 * downstream Observer in a Subscriber that forwards onNext, onError and onComplete unchanged. The
 * same object also serves as the Observer's Disposable, cancelling the upstream Subscription.
 * Because an Observable has no backpressure, it asks the publisher for unbounded demand as soon as
 * it subscribes.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class FlowableFromPublisher<T> extends Observable<T> {

    public final org.reactivestreams.Publisher<? extends T> source;

    public FlowableFromPublisher(org.reactivestreams.Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super T> s) {
        source.subscribe(new Subscriber<T>(s));
    }

    public static final class Subscriber<T> implements io.reactivex.FlowableSubscriber<T>, Disposable {
        public final io.reactivex.Observer<? super T> downstream;

        /**
         * Stays null until onSubscribe, and becomes SubscriptionHelper.CANCELLED once disposed;
         * isDisposed compares against that marker.
         */
        public org.reactivestreams.Subscription upstream;

        public Subscriber(io.reactivex.Observer<? super T> downstream) {
            this.downstream = downstream;
        }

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
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {
            // validate accepts s only while upstream is still unset; a second Subscription is
            // cancelled and refused.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                // The Observer gets its Disposable before any demand is requested, so it can
                // dispose before the first onNext arrives.
                downstream.onSubscribe(this);
                // Long.MAX_VALUE signals unbounded demand, which turns the backpressured source
                // into a plain push stream.
                s.request(Long.MAX_VALUE);
            }
        }

    }
}
