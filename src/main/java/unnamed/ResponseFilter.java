/*
 * Adapter over a Reactive Streams Subscription: of returns the argument itself when it is already
 * a ResponseFilter, and otherwise a thin wrapper that forwards request and cancel unchanged.
 */
package unnamed;

import org.reactivestreams.Subscription;

/**
 * The subscription handed to a request stream's subscriber (and to doOnSubscribe): request more
 * items or cancel.
 */
public interface ResponseFilter extends Subscription {

    static ResponseFilter of(final Subscription s) {
        if (ResponseFilter.class.isInstance(s)) {
            return ResponseFilter.class.cast(s);
        }
        return new ResponseFilter() {
            @Override
            public void request(long n) {
                s.request(n);
            }

            @Override
            public void cancel() {
                s.cancel();
            }
        };
    }
}
