/*
 * Adapts RxJava's Flowable operators onto a Reactive Streams Publisher. Every operator turns this
 * request into a Flowable with toFlowable, applies the matching Flowable operator and wraps the
 * result back through from. Nothing runs until something subscribes. Each call returns a new
 * Request2 and leaves the receiver unchanged. Subclasses supply only subscribeActual, which
 * receives every subscriber because subscribe is final.
 */
package unnamed;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.FlowableConverter;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The app's request stream: what the Retrofit endpoints return and what the stream operators of the
 * app extend. Its operators hand on to RxJava 2's {@link Flowable}.
 */
public abstract class Request2<T> implements Publisher<T> {

    /**
     * Returns Flowable's default buffer size, so callers can size their own buffers the same way
     * as the operators below.
     */
    public static int bufferSize() {
        return Flowable.bufferSize();
    }

    /** Wraps a publisher (a Flowable, say) as a Request2. */
    public static <T> Request2<T> from(final Publisher<T> source) {
        // An existing Request2 is returned as it is instead of being wrapped again, so
        // from(request) gives back the same instance.
        if (source instanceof Request2) {
            return (Request2<T>) source;
        }
        return new Request2<T>() {
            @Override
            public void subscribeActual(Subscriber<? super T> s) {
                // The subscriber is handed straight to the source; the wrapper adds no threading,
                // buffering or error handling of its own.
                source.subscribe(s);
            }
        };
    }

    public abstract void subscribeActual(Subscriber<? super T> s);

    @Override
    public final void subscribe(Subscriber<? super T> s) {
        // Being final, this routes every subscription through subscribeActual; subclasses override
        // that method, not this one.
        subscribeActual(s);
    }

    /**
     * Flowable.fromPublisher wraps this publisher so that each operator below can use Flowable's
     * implementation.
     */
    public final Flowable<T> toFlowable() {
        return Flowable.fromPublisher(this);
    }

    public final Request2<T> subscribeOn(Scheduler scheduler) {
        return from(toFlowable().subscribeOn(scheduler));
    }

    public final Request2<T> observeOn(Scheduler scheduler) {
        return from(toFlowable().observeOn(scheduler));
    }

    public final Request2<T> unsubscribeOn(Scheduler scheduler) {
        return from(toFlowable().unsubscribeOn(scheduler));
    }

    public final Request2<T> doOnSubscribe(final Consumer<? super ResponseFilter> onSubscribe) {
        // The raw Subscription is adapted through ResponseFilter.of, so the callback sees the
        // app's own type; if the callback throws, Flowable's doOnSubscribe cancels the
        // subscription and signals that error downstream.
        return from(toFlowable().doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription s) throws Exception {
                onSubscribe.accept(ResponseFilter.of(s));
            }
        }));
    }

    /** Another name of doOnSubscribe. */
    public final Request2<T> applyFilter(Consumer<? super ResponseFilter> onSubscribe) {
        return doOnSubscribe(onSubscribe);
    }

    /** Another name of doOnSubscribe. */
    public final Request2<T> doOnStart(Consumer<? super ResponseFilter> onSubscribe) {
        return doOnSubscribe(onSubscribe);
    }

    /** Another name of doOnSubscribe. */
    public final Request2<T> doOnFilter(Consumer<? super ResponseFilter> onSubscribe) {
        return doOnSubscribe(onSubscribe);
    }

    public final Request2<T> doOnNext(Consumer<? super T> onNext) {
        return from(toFlowable().doOnNext(onNext));
    }

    public final Request2<T> doOnError(Consumer<? super Throwable> onError) {
        return from(toFlowable().doOnError(onError));
    }

    public final Request2<T> doFinally(Action onFinally) {
        return from(toFlowable().doFinally(onFinally));
    }

    public final <R> Request2<R> map(Function<? super T, ? extends R> mapper) {
        return from(toFlowable().map(mapper));
    }

    /**
     * Uses Flowable's default concurrency and buffer size, so several inner publishers may be
     * subscribed at once and their items can interleave.
     */
    public final <R> Request2<R> flatMap(Function<? super T, ? extends Publisher<? extends R>> mapper) {
        return from(toFlowable().flatMap(mapper));
    }

    /**
     * Applies the converter, an auto-dispose one for example, to the Flowable and returns whatever
     * it builds; the result is not a Request2.
     */
    public final <R> R as(FlowableConverter<T, ? extends R> converter) {
        return toFlowable().as(converter);
    }

    /** Another name of as. */
    public final <R> R autoDispose(FlowableConverter<T, ? extends R> converter) {
        return as(converter);
    }

    /**
     * With no onError consumer, Flowable sends any error to RxJavaPlugins as an
     * OnErrorNotImplementedException; use an overload with onError to handle failures.
     */
    public final Disposable subscribe() {
        return toFlowable().subscribe();
    }

    public final Disposable subscribe(Consumer<? super T> onNext) {
        return toFlowable().subscribe(onNext);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return toFlowable().subscribe(onNext, onError);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                      Action onComplete) {
        return toFlowable().subscribe(onNext, onError, onComplete);
    }
}
