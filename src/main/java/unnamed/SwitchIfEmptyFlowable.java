/*
 * Implements the operator by subscribing one SwitchIfEmptySubscriber to both sources: the main
 * Flowable calls onNext directly, and the Maybe reaches it through the nested OtherObserver. The
 * subscriber's AtomicInteger value counts pending work. The thread that raises it from 0 emits,
 * and other threads record their signal and leave it to that thread's drainLoop. Main items wait
 * in a queue created when needed, and the Maybe value waits in item, marked by fusionState. The
 * first error from either side cancels the other side and is delivered. Completion needs mainDone,
 * an empty queue and fusionState STATE_DONE.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Merges the items of the upstream with the success value of a {@link MaybeSource};
 * completes once both have completed.
 *
 * @param <T> the value type
 */
public final class SwitchIfEmptyFlowable<T> extends SourceOperator<T, T> {

    public final MaybeSource<? extends T> otherSource;

    public SwitchIfEmptyFlowable(Request2<T> source, MaybeSource<? extends T> other) {
        super(source);
        this.otherSource = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        SwitchIfEmptySubscriber<T> parent = new SwitchIfEmptySubscriber<T>(s);
        // Downstream gets its Subscription before either source is subscribed, so its requests can
        // arrive before the first item; the main source is subscribed before the Maybe.
        s.onSubscribe(parent);
        source.subscribe(parent);
        otherSource.subscribe(parent.otherSubscriber);
    }

    public static final class SwitchIfEmptySubscriber<T> extends AtomicInteger
    implements io.reactivex.FlowableSubscriber<T>, org.reactivestreams.Subscription {

        private static final long serialVersionUID = -4592979584110982903L;

        public final Subscriber<? super T> downstream;

        /**
         * Holds the main subscription, set once in onSubscribe and used to request more main items
         * in batches.
         */
        public final AtomicReference<org.reactivestreams.Subscription> upstream;

        public final OtherObserver<T> otherSubscriber;

        public final AtomicThrowable errors;

        public final AtomicLong requested;

        /**
         * The Maybe value is waiting in item for demand. fusionState starts at 0, which means the
         * Maybe has not signaled yet.
         */
        public static final int STATE_ITEM = 1;

        /**
         * The Maybe is finished, either emitted or completed empty, so it no longer blocks
         * completion.
         */
        public static final int STATE_DONE = 2;

        /**
         * The replenish batch: prefetch minus a quarter, so a prefetch of 128 gives 128 - 32 = 96
         * more requested after every 96 main items emitted.
         */
        public final int limit;

        public final int prefetch;

        public volatile SimplePlainQueue<T> queue;

        public T item;

        public volatile int fusionState;

        public volatile boolean mainDone;

        public volatile boolean cancelled;

        /**
         * Together with consumed, touched only by the thread that holds the work counter.
         */
        public long emitted;

        public int consumed;

        public SwitchIfEmptySubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<org.reactivestreams.Subscription>();
            this.otherSubscriber = new OtherObserver<T>(this);
            this.errors = new AtomicThrowable();
            this.requested = new AtomicLong();
            this.prefetch = Request2.bufferSize();
            this.limit = prefetch - (prefetch >> 2);
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {
            // Sets the subscription once and requests prefetch main items up front.
            SubscriptionHelper.setOnce(upstream, s, prefetch);
        }

        @Override
        public void onNext(T t) {
            // Winning 0 to 1 gives this thread sole right to emit.
            if (compareAndSet(0, 1)) {
                long e = emitted;
                if (e != requested.get()) {
                    SimplePlainQueue<T> q = queue;
                    // Emits directly only when no main items are queued ahead, so main items keep
                    // their order.
                    if (q == null || q.isEmpty()) {
                        emitted = e + 1;
                        downstream.onNext(t);
                        int c = consumed + 1;
                        if (c == limit) {
                            consumed = 0;
                            upstream.get().request(c);
                        } else {
                            consumed = c;
                        }
                    } else {
                        q.offer(t);
                    }
                } else {
                    // No demand right now, so the item is buffered until request is called.
                    getOrCreateQueue().offer(t);
                }

                // 0 means no other signal arrived meanwhile; otherwise it falls through to
                // drainLoop to handle them.
                if (decrementAndGet() == 0) {
                    return;
                }
            } else {
                // Another thread is emitting, so the item is queued. Main onNext calls are
                // serialized, so the single-producer queue has one producer. Only a thread that
                // raises the counter from 0 goes on to drain.
                SimplePlainQueue<T> q = getOrCreateQueue();
                q.offer(t);
                if (getAndIncrement() != 0) {
                    return;
                }
            }

            drainLoop();
        }

        @Override
        public void onError(Throwable t) {
            // addThrowable fails once errors have been terminated, and such late errors go to
            // RxJavaPlugins. Otherwise the Maybe is disposed so it sends nothing more.
            if (errors.addThrowable(t)) {
                DisposableHelper.dispose(otherSubscriber);
                drain();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            // Completion is left to drain, which emits it only when the queue is empty and the
            // Maybe is done.
            mainDone = true;
            drain();
        }

        public void otherSuccess(T value) {
            if (compareAndSet(0, 1)) {
                long e = emitted;
                if (e != requested.get()) {
                    emitted = e + 1;
                    downstream.onNext(value);
                    // The counter is not lowered on this path; drainLoop below runs with missed =
                    // 1, releases it and checks for completion.
                    fusionState = STATE_DONE;
                } else {
                    // Without demand the value is parked for drainLoop, which gives it precedence
                    // over queued main items.
                    item = value;
                    fusionState = STATE_ITEM;
                    if (decrementAndGet() == 0) {
                        return;
                    }
                }
            } else {
                item = value;
                fusionState = STATE_ITEM;
                if (getAndIncrement() != 0) {
                    return;
                }
            }

            drainLoop();
        }

        public void otherError(Throwable e) {
            if (errors.addThrowable(e)) {
                SubscriptionHelper.cancel(upstream);
                drain();
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        public void otherComplete() {
            // The Maybe ended with no value, which is enough for it to no longer block completion.
            fusionState = STATE_DONE;
            drain();
        }

        @Override
        public void request(long n) {
            // BackpressureHelper.add caps the total at Long.MAX_VALUE, which counts as unbounded
            // demand.
            BackpressureHelper.add(requested, n);
            drain();
        }

        @Override
        public void cancel() {
            // drainLoop checks the flag and clears item and queue itself. If the counter was 0
            // they are cleared here, and the raised counter keeps any later onNext or drain from
            // entering drainLoop.
            cancelled = true;
            SubscriptionHelper.cancel(upstream);
            DisposableHelper.dispose(otherSubscriber);
            if (getAndIncrement() == 0) {
                queue = null;
                item = null;
            }
        }

        public void drain() {
            if (getAndIncrement() == 0) {
                drainLoop();
            }
        }

        @SuppressWarnings("unchecked")
        public void drainLoop() {
            // Holds the work units this pass must account for; the loop exits only when
            // addAndGet(-missed) brings the counter to 0.
            int missed = 1;
            Subscriber<? super T> downstream = this.downstream;
            // Local copies are written back before the counter is released at the end of each
            // pass.
            long emitted = this.emitted;
            int consumed = this.consumed;
            int limit = this.limit;

            for (;;) {
                long requests = requested.get();

                while (emitted != requests) {
                    if (cancelled) {
                        item = null;
                        queue = null;
                        return;
                    }

                    // Errors are checked before values, so a stored error is delivered even when
                    // items are still queued.
                    if (errors.get() != null) {
                        item = null;
                        queue = null;
                        Throwable ex = errors.terminate();
                        downstream.onError(ex);
                        return;
                    }

                    int state = fusionState;

                    // A waiting Maybe value is emitted ahead of queued main items and moves the
                    // state to STATE_DONE.
                    if (state == STATE_ITEM) {
                        T v = item;
                        item = null;
                        fusionState = STATE_DONE;

                        downstream.onNext(v);
                        emitted++;
                        continue;
                    }

                    boolean d = mainDone;
                    SimplePlainQueue<T> q = queue;
                    T v = q != null ? q.poll() : null;
                    boolean empty = v == null;

                    // For example, after the main source completes and the Maybe completes empty,
                    // the first poll that finds the queue empty ends the stream.
                    if (d && empty && state == STATE_DONE) {
                        queue = null;
                        downstream.onComplete();
                        return;
                    }

                    // No item is ready, so the loop waits for a further signal.
                    if (empty) {
                        break;
                    }

                    downstream.onNext(v);
                    emitted++;

                    // Same batching as onNext: every limit items consumed, limit more are
                    // requested from the main source.
                    if (++consumed == limit) {
                        consumed = 0;
                        upstream.get().request(limit);
                    }
                }

                // With demand used up, errors and completion are still checked, since they need no
                // request to be delivered.
                if (emitted == requests) {
                    if (cancelled) {
                        item = null;
                        queue = null;
                        return;
                    }

                    if (errors.get() != null) {
                        item = null;
                        queue = null;
                        Throwable ex = errors.terminate();
                        downstream.onError(ex);
                        return;
                    }

                    boolean d = mainDone;
                    SimplePlainQueue<T> q = queue;
                    boolean empty = q == null || q.isEmpty();

                    if (d && empty && fusionState == STATE_DONE) {
                        queue = null;
                        downstream.onComplete();
                        return;
                    }
                }

                this.emitted = emitted;
                this.consumed = consumed;
                // Subtracts the work handled; a positive result means signals arrived during the
                // pass, so it loops again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        /**
         * Get the existing queue or create one if the case we need to return the
         * main value, which couldn't be returned so far.
         * @return the queue instance
         */
        public SimplePlainQueue<T> getOrCreateQueue() {
            SimplePlainQueue<T> q = queue;
            if (q == null) {
                // Capacity is bufferSize, matching the prefetch that bounds how many main items
                // can be outstanding.
                q = new SpscArrayQueue<T>(Request2.bufferSize());
                queue = q;
            }
            return q;
        }

        public static final class OtherObserver<T> extends AtomicReference<Disposable>
        implements MaybeObserver<T> {

            private static final long serialVersionUID = -2935427570954647017L;

            public final SwitchIfEmptySubscriber<T> parent;

            public OtherObserver(SwitchIfEmptySubscriber<T> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onSuccess(T value) {
                parent.otherSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                parent.otherError(e);
            }

            @Override
            public void onComplete() {
                parent.otherComplete();
            }
        }
    }
}
