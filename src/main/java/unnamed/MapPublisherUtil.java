/*
 * Helpers that map a value to an RxJava 2 Publisher and subscribe a Subscriber to the result. map
 * wraps a plain value in ValueMapPublisher, which applies the mapper at subscription time.
 * tryScalarMap does the same for a source that is a Callable, reading its value synchronously.
 * Both skip a real subscription when the mapped Publisher is itself a Callable: they emit its
 * single value through a ScalarSubscription, or complete empty on null.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.ScalarSubscription;

import java.util.concurrent.Callable;

public final class MapPublisherUtil {

    private MapPublisherUtil() {
        throw new IllegalStateException("No instances!");
    }

    public static <T, U> io.reactivex.Flowable<U> map(T source, Function<? super T, ? extends Publisher<? extends U>> mapper) {
        return RxJavaPlugins.onAssembly(new ValueMapPublisher<T, U>(source, mapper));
    }

    /**
     * Returns true whenever it has dealt with the subscriber itself (by value, empty completion or
     * error). It returns false only when source is not a Callable, leaving the caller to subscribe
     * normally.
     */
    public static <T, R> boolean tryScalarMap(Publisher<T> source, Subscriber<? super R> s, Function<? super T, ? extends Publisher<? extends R>> mapper) {
        if (source instanceof Callable) {
            T t;

            try {
                t = ((Callable<T>)source).call();
            }
            catch(Throwable ex) {
                Exceptions.throwIfFatal(ex);
                EmptySubscription.error(ex, s);
                return true;
            }

            // A null from the source Callable means empty, so the subscriber gets only onSubscribe
            // and onComplete.
            if (t == null) {
                EmptySubscription.complete(s);
                return true;
            }

            Publisher<? extends R> r;

            try {
                r = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                EmptySubscription.error(ex, s);
                return true;
            }

            // A Callable result is read synchronously instead of being subscribed to. For example,
            // a mapper returning a single-item Callable Publisher has that item delivered straight
            // to s.
            if (r instanceof Callable) {
                R u;

                try {
                    u = ((Callable<R>)r).call();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    EmptySubscription.error(ex, s);
                    return true;
                }

                if (u == null) {
                    EmptySubscription.complete(s);
                    return true;
                }

                // ScalarSubscription emits u once the subscriber requests at least one item, then
                // completes.
                s.onSubscribe(new ScalarSubscription<R>(s, u));
            } else {
                // Any other Publisher is subscribed to directly, and it drives all further signals
                // to s.
                r.subscribe(s);
            }

            return true;
        }
        return false;
    }

    public static final class ValueMapPublisher<T, R> extends io.reactivex.Flowable<R> {

        public final T value;

        public final Function<? super T, ? extends Publisher<? extends R>> mapper;

        public ValueMapPublisher(T value, Function<? super T, ? extends Publisher<? extends R>> mapper) {
            this.value = value;
            this.mapper = mapper;
        }

        @Override
        public void subscribeActual(Subscriber<? super R> s) {

            Publisher<? extends R> other;
            try {
                // The mapper runs on every subscription, so each subscriber gets a fresh Publisher
                // from the same stored value.
                other = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                EmptySubscription.error(e, s);
                return;
            }

            if (other instanceof Callable) {
                R u;

                try {
                    u = ((Callable<R>)other).call();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    EmptySubscription.error(ex, s);
                    return;
                }

                if (u == null) {
                    EmptySubscription.complete(s);
                    return;
                }

                s.onSubscribe(new ScalarSubscription<R>(s, u));
            } else {
                other.subscribe(s);
            }
        }
    }
}
