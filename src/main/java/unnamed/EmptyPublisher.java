/*
 * Flowable that completes each subscriber at once without emitting any item.
 */
package unnamed;

import io.reactivex.internal.fuseable.ScalarCallable;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.EmptySubscription;

public final class EmptyPublisher extends io.reactivex.Flowable<Object> implements ScalarCallable<Object> {

    /**
     * The singleton instance.
     */
    public static final io.reactivex.Flowable<Object> EMPTY = new EmptyPublisher();

    private EmptyPublisher() {
    }

    @Override
    public void subscribeActual(Subscriber<? super Object> subscriber) {
        EmptySubscription.complete(subscriber);
    }

    @Override
    public Object call() {
        // RxJava treats a null from a ScalarCallable as an empty source, which lets operators
        // short-circuit without subscribing.
        return null;
    }
}
