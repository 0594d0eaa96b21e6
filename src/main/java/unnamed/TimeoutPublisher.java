/*
 * Flowable that, on each subscription, subscribes to the source through a
 * TimeoutOperator.TimeoutObserver wrapping the downstream subscriber and the stored timeout.
 */
package unnamed;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class TimeoutPublisher<T> extends io.reactivex.Flowable<T> {

    public final Publisher<T> source;

    public final long timeout;

    public TimeoutPublisher(Publisher<T> source, long timeout) {
        this.source = source;
        this.timeout = timeout;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new TimeoutOperator.TimeoutObserver<>(s, timeout));
    }

}
