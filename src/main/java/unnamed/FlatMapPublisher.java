/*
 * Flowable operator that maps each source item to a Publisher and subscribes to the inner
 * publishers according to maxConcurrency and errorMode. If the scalar shortcut does not apply, it
 * hands the subscriber to FlowableConcatMap.subscribe and attaches the returned subscriber to the
 * source.
 */
package unnamed;

import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.util.ErrorMode;

public final class FlatMapPublisher<T, R> extends io.reactivex.Flowable<R> {

    public final Publisher<T> source;

    public final Function<? super T, ? extends Publisher<? extends R>> mapper;

    public final int maxConcurrency;

    public final ErrorMode errorMode;

    public FlatMapPublisher(Publisher<T> source, Function<? super T, ? extends Publisher<? extends R>> mapper, int maxConcurrency, ErrorMode errorMode) {
        this.source = source;
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.errorMode = errorMode;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> subscriber) {
        // Once the scalar shortcut has taken the subscriber, returning here keeps it from being
        // subscribed twice.
        if (MapPublisherUtil.tryScalarMap(source, subscriber, mapper)) {
            return;
        }
        source.subscribe(io.reactivex.internal.operators.flowable.FlowableConcatMap.subscribe(subscriber, mapper, maxConcurrency, errorMode));
    }
}
