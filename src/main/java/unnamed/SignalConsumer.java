/*
 * The default onSubscribe wraps the raw Subscription with ResponseFilter.of and forwards it, so
 * implementers handle only the ResponseFilter overload.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/** A subscriber of a request stream that takes its subscription as a ResponseFilter. */
public interface SignalConsumer<T> extends FlowableSubscriber<T> {
    void onSubscribe(ResponseFilter s);

    @Override
    default void onSubscribe(Subscription s) {
        onSubscribe(ResponseFilter.of(s));
    }
}
