/*
 * Applies a mapper function to each element that passes from a source to a Reactive Streams
 * subscriber, using RxJava's fuseable subscriber base classes. subscribeActual wraps the
 * downstream in one of two subscribers, depending on whether it supports conditional delivery.
 * Both wrappers map in onNext for pushed items and in poll when the upstream queue is fused, and
 * both reject a null mapper result. A mapper failure goes through fail, which terminates the
 * sequence instead of throwing to the source.
 */
package unnamed;

import io.reactivex.annotations.Nullable;

public final class MapOperator<T, U> extends SourceOperator<T, U> {
    public final io.reactivex.functions.Function<? super T, ? extends U> mapper;

    public MapOperator(Request2<T> source,
            io.reactivex.functions.Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(org.reactivestreams.Subscriber<? super U> s) {
        // A conditional downstream can report through tryOnNext whether it consumed an item, so it
        // gets the wrapper that forwards that answer.
        if (s instanceof io.reactivex.internal.fuseable.ConditionalSubscriber) {
            source.subscribe(new MapConditionalSubscriber<T, U>((io.reactivex.internal.fuseable.ConditionalSubscriber<? super U>) s, mapper));
        } else {
            source.subscribe(new MapSubscriber<T, U>(s, mapper));
        }
    }

    public static final class MapSubscriber<T, U> extends io.reactivex.internal.subscribers.BasicFuseableSubscriber<T, U> {
        public final io.reactivex.functions.Function<? super T, ? extends U> mapper;

        public MapSubscriber(org.reactivestreams.Subscriber<? super U> actual, io.reactivex.functions.Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            // A non-zero sourceMode means fusion is active. In that mode onNext only signals with
            // null that items are ready, and the downstream pulls them through poll, where the
            // mapping happens.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                // requireNonNull throws if the mapper returns null, and the catch below routes
                // that into fail like any other mapper error.
                v = io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper.apply(value), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                // Returning right after fail ensures nothing is emitted once the sequence has been
                // terminated.
                fail(ex);
                return;
            }
            downstream.onNext(v);
        }



        @Nullable
        @Override
        public U poll() throws Exception {
            // In fused mode items come from the upstream queue qs. A null from qs means no item is
            // available now, and it is passed on as null without calling the mapper.
            T t = qs.poll();
            return t != null ? io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            // Fusion is negotiated through to the upstream but is declined across an async
            // boundary, because poll would then run the mapper on the consumer's thread.
            return transitiveBoundaryFusion(mode);
        }
    }

    public static final class MapConditionalSubscriber<T, U> extends io.reactivex.internal.subscribers.BasicFuseableConditionalSubscriber<T, U> {
        public final io.reactivex.functions.Function<? super T, ? extends U> mapper;

        public MapConditionalSubscriber(io.reactivex.internal.fuseable.ConditionalSubscriber<? super U> actual, io.reactivex.functions.Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper.apply(value), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(v);
        }


        @Nullable
        @Override
        public U poll() throws Exception {
            T t = qs.poll();
            return t != null ? io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public boolean tryOnNext(T value) {
            if (done) {
                return false;
            }

            U v;

            try {
                v = io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper.apply(value), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                // Returns true after a mapper failure so the source does not request a replacement
                // item for a sequence that has just ended.
                return true;
            }
            // Forwards the downstream's answer, so an item the downstream rejects is also reported
            // upstream as not consumed.
            return downstream.tryOnNext(v);
        }
    }
}
