/*
 * Holds each upstream item back until, by the scheduler's clock, it is at least the configured
 * timespan old, then emits items in order within downstream demand. The subscriber requests
 * everything from upstream and queues each item with the time it arrived. It drains from one
 * thread at a time, guarded by its own atomic counter. Items leave the queue only during a drain,
 * and a drain is started by onNext, by request or by termination. With delayError false an error
 * is delivered at once and queued items are dropped; with delayError true the error waits until
 * the queue is empty.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class FlowableSampleTimed<T> extends SourceOperator<T, T> {

    public final int bufferSize;

    public final boolean delayError;

    public final long period;

    public final Scheduler scheduler;

    public final TimeUnit unit;

    /**
     * Only stores the settings. Nothing subscribes until subscribeActual runs.
     */
    public FlowableSampleTimed(
                               final Request2<T> source,
                               final long period,
                               final TimeUnit unit,
                               final Scheduler scheduler,
                               final int bufferSize,
                               final boolean delayError) {
        super(source);

        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> s) {
        this.source.subscribe(new SampleTimedSubscriber<T>(
            s,
            this.period,
            this.unit,
            this.scheduler,
            this.bufferSize,
            this.delayError));
    }

    /**
     * The AtomicInteger it extends is the work-in-progress counter. Only the caller that raises it
     * from zero runs the drain. Other callers only increment it, which makes the running loop go
     * round again.
     */
    public static final class SampleTimedSubscriber<T>
        extends
            AtomicInteger
        implements
            ResultSubscriber<T>,
            ResponseFilter {

        private static final long serialVersionUID = -5677354903406201275L;

        public final Subscriber<? super T> downstream;

        /**
         * Each item takes two entries in the queue: its Long arrival time, then the value. For
         * that reason drain peeks at the time and polls twice. bufferSize sets the size of each
         * linked chunk, not a limit on how many items the queue holds.
         */
        public final SpscLinkedArrayQueue<Object> queue;

        public final boolean delayError;

        /**
         * Outstanding downstream demand. It is raised by request and lowered after emission.
         */
        public final AtomicLong requested = new AtomicLong();

        public final long timespan;

        public final TimeUnit unit;

        public final Scheduler scheduler;

        public ResponseFilter upstream;

        public volatile boolean cancelled;

        public volatile boolean done;

        /**
         * This field is written before the volatile done flag, so a drain that sees done as true
         * also sees the error.
         */
        public Throwable error;

        public SampleTimedSubscriber(final Subscriber<? super T> actual,
                              final long period,
                              final TimeUnit unit,
                              final Scheduler scheduler,
                              final int bufferSize,
                              final boolean delayError) {

            this.downstream = actual;
            this.timespan = period;
            this.unit = unit;
            this.scheduler = scheduler;
            this.queue = new SpscLinkedArrayQueue<Object>(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void cancel() {
            // The queue is cleared here only if no drain is running. Otherwise the running drain
            // sees cancelled in checkTerminated and clears the queue itself. The counter is left
            // raised, so any later drain returns at once.
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.cancel();
                if (this.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        /**
         * Returns true when the drain must stop: on cancel, or once termination can be delivered.
         * With delayError the error or completion waits for the queue to be empty. Without it an
         * error is sent at once and the queue is cleared, while completion still waits until the
         * queue is empty.
         */
        public boolean checkTerminated(final boolean d,
                                       final boolean empty,
                                       final Subscriber<? super T> s,
                                       final boolean delayError) {
            if (this.cancelled) {
                this.queue.clear();
                return true;
            }

            if (d) {
                if (delayError) {
                    if (empty) {
                        final Throwable err = this.error;
                        if (err != null) {
                            s.onError(err);
                        }
                        else {
                            s.onComplete();
                        }
                        return true;
                    }
                }
                else {
                    final Throwable err = this.error;
                    if (err != null) {
                        this.queue.clear();
                        s.onError(err);
                        return true;
                    }
                    else if (empty) {
                        s.onComplete();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Emits only items that are old enough, and no more than were requested. It stops at the
         * first item that is still too young, so later items are not looked at.
         */
        public void drain() {
            if (this.getAndIncrement() != 0) {
                return;
            }

            final Subscriber<? super T> a = this.downstream;
            final SpscLinkedArrayQueue<Object> q = this.queue;
            final boolean delayError = this.delayError;
            final TimeUnit unit = this.unit;
            final Scheduler scheduler = this.scheduler;
            final long timespan = this.timespan;

            int missed = 1;

            for (;;) {

                final long r = this.requested.get();
                long e = 0L;

                while (e != r) {
                    final boolean d = this.done;
                    final Long ts = (Long) q.peek();
                    boolean empty = ts == null;
                    final long now = scheduler.now(unit);

                    // items younger than the timespan are held back
                    if (!empty && ts > now - timespan) {
                        empty = true;
                    }

                    if (this.checkTerminated(d, empty, a, delayError)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    // The first poll drops the time stamp and the second poll returns the value.
                    q.poll();
                    @SuppressWarnings("unchecked")
                    final T value = (T) q.poll();

                    a.onNext(value);

                    e++;
                }

                if (e != 0L) {
                    // Subtracts only what was actually emitted. An unbounded request stays
                    // unbounded.
                    BackpressureHelper.produced(this.requested, e);
                }

                // If no other call arrived while this loop ran, the counter drops to zero and the
                // drain ends. Otherwise the loop runs again to handle the missed signals.
                missed = this.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void onComplete() {
            this.done = true;
            this.drain();
        }

        @Override
        public void onError(final Throwable t) {
            this.error = t;
            this.done = true;
            this.drain();
        }

        @Override
        public void onNext(final T t) {
            // Each item is stamped with its arrival time on the same clock that drain compares
            // against.
            final long now = this.scheduler.now(this.unit);
            this.queue.offer(now, t);
            this.drain();
        }

        @Override
        public void onSubscribe(final ResponseFilter s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                this.downstream.onSubscribe(this);

                // Asks upstream for everything, because holding items back is done by the queue
                // and not by upstream demand.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void request(final long n) {
            // A non-positive n is rejected by validate and leaves demand unchanged.
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this.requested, n);
                this.drain();
            }
        }
    }
}
