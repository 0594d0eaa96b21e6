/*
 * Buffers each upstream item with its scheduler timestamp and keeps only the newest count items
 * that are no older than time. What is left is emitted downstream only after upstream terminates.
 * TimedTailFlowable subscribes a TimedTailSubscriber to its source; the subscriber requests
 * everything from upstream, trims the queue on onNext and on termination, and emits in drain as
 * downstream requests allow. The AtomicInteger it extends lets only one thread run drain at a
 * time, and drain reads cancelled, done and error to decide when to stop.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class TimedTailFlowable<T> extends SourceOperator<T, T> {
    /**
     * The largest number of items kept; Long.MAX_VALUE turns the count limit off.
     */
    public final long count;
    public final long time;
    public final TimeUnit timeUnit;
    public final Scheduler scheduler;
    public final int bufferSize;
    /**
     * When true, an error waits until the buffered tail has been emitted; when false, it is sent
     * at once and the buffer is dropped.
     */
    public final boolean delayError;

    public TimedTailFlowable(Request2<T> source, long count, long time, TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
        super(source);
        this.count = count;
        this.time = time;
        this.timeUnit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(new TimedTailSubscriber<T>(
                observer, count, time, timeUnit, scheduler, bufferSize, delayError));
    }

    public static final class TimedTailSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T>, Subscription {

        private static final long serialVersionUID = -5677354903406201275L;
        public final Subscriber<? super T> downstream;
        public final long count;
        public final long time;
        public final TimeUnit timeUnit;
        public final Scheduler scheduler;
        public final SpscLinkedArrayQueue<Object> queue;
        public final boolean delayError;

        public Subscription upstream;

        public volatile boolean cancelled;

        public volatile boolean done;
        public Throwable error;

        public final AtomicLong requested = new AtomicLong();

        public TimedTailSubscriber(Subscriber<? super T> downstream, long count, long time, TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
            this.downstream = downstream;
            this.count = count;
            this.time = time;
            this.timeUnit = unit;
            this.scheduler = scheduler;
            this.queue = new SpscLinkedArrayQueue<Object>(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Everything is requested from upstream because items are only buffered here;
                // downstream demand is tracked separately in requested and spent only in drain.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            SpscLinkedArrayQueue<Object> q = queue;

            long now = scheduler.now(timeUnit);
            // The two-element offer adds the timestamp and the item as one pair, so the queue
            // always alternates time, value.
            q.offer(now, t);

            // For example, with count 2, after the third item the queue holds 6 elements; 6 >> 1 =
            // 3 exceeds 2, so the oldest pair is dropped.
            trimBuffer(now, q);
        }

        @Override
        public void onError(Throwable t) {
            if (delayError) {
                trimBuffer(scheduler.now(timeUnit), queue);
            }
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            // A last trim at completion drops items that aged out after the final onNext, such as
            // when upstream went quiet before completing.
            trimBuffer(scheduler.now(timeUnit), queue);
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);

                drain();
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;

                upstream.cancel();

                // If no drain is running, the queue is cleared and the counter stays raised, so
                // later drain calls do nothing.
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        // The queue holds (timestamp, value) pairs; drops pairs that are too old or beyond the count.
        public void trimBuffer(long now, SpscLinkedArrayQueue<Object> q) {
            // For example, with time 5 and now 100, a pair stamped 94 is dropped because 94 < 95,
            // while one stamped 95 stays.
            final long timeSpan = time;
            final long c = count;
            boolean unbounded = c == Long.MAX_VALUE;

            while (!q.isEmpty()) {
                // The head is always a timestamp because pairs are added and removed two elements
                // at a time.
                long linc = ((long) q.peek());
                if (linc < now - timeSpan
                        || (!unbounded && ((q.size()) >> 1) > c)) {
                    q.poll();
                    q.poll();
                } else {
                    return;
                }
            }
        }

        public void drain() {
            if (getAndIncrement() == 0) {
                final Subscriber<? super T> a = downstream;
                final SpscLinkedArrayQueue<Object> q = queue;
                final boolean delayError = this.delayError;
                int missed = 1;
                for (; ; ) {

                    // Nothing is emitted until upstream has terminated, so drain calls before that
                    // only settle the missed counter.
                    if (done) {
                        if (checkTerminated(q.isEmpty(), a, delayError)) {
                            return;
                        }

                        long r = requested.get();
                        long e = 0L;

                        while (true) {
                            // The empty test runs before each item, so with delayError the
                            // terminal signal follows the last buffered item.
                            if (checkTerminated(q.peek() == null, a, delayError)) {
                                return;
                            }

                            if (r == e) {
                                if (e != 0) {
                                    BackpressureHelper.produced(requested, e);
                                }
                                break;
                            }

                            // The first poll discards the timestamp, and the second yields the
                            // item.
                            q.poll();
                            @SuppressWarnings("unchecked")
                            T v = (T) q.poll();

                            a.onNext(v);

                            e++;
                        }
                    }

                    // missed counts the drain calls that arrived while this loop ran; the loop
                    // repeats until none are left.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }

        public boolean checkTerminated(boolean d, Subscriber<? super T> a, boolean delayError) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (delayError) {
                if (d) {
                    Throwable e = error;
                    if (e != null) {
                        a.onError(e);
                    } else {
                        a.onComplete();
                    }
                    return true;
                }
            } else {
                // Without delayError, the error is signalled as soon as it is seen, and any items
                // still buffered are cleared unsent.
                Throwable e = error;
                if (e != null) {
                    queue.clear();
                    a.onError(e);
                    return true;
                } else
                if (d) {
                    a.onComplete();
                    return true;
                }
            }

            return false;
        }
    }
}
