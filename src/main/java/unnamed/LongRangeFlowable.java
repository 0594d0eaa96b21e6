/*
 * Emits the consecutive longs from start up to, but not including, start plus count, and then
 * completes. subscribeActual chooses a conditional subscription, for subscribers that may refuse
 * an item without using up demand, or a plain one. Both share fused polling and demand counting in
 * the abstract base, whose AtomicLong holds outstanding requests. For example, start 5 with count
 * 3 emits 5, 6 and 7.
 */
package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.BasicQueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Emits a range of long values.
 */
public final class LongRangeFlowable extends Request2<Long> {

    public final long start;

    public final long end;

    public LongRangeFlowable(final long start, final long count) {
        this.start = start;
        // end is exclusive, so a count of zero makes start equal to end and gives completion with
        // no items.
        this.end = start + count;
    }

    @Override
    public void subscribeActual(final Subscriber<? super Long> s) {
        if (s instanceof ConditionalSubscriber) {
            s.onSubscribe(new ConditionalRangeSubscription((ConditionalSubscriber<? super Long>) s, this.start, this.end));
        }
        else {
            s.onSubscribe(new RangeSubscription(s, this.start, this.end));
        }
    }

    /**
     * index is the next value to emit. Both poll and the emission loops advance it.
     */
    public abstract static class AbstractRangeSubscription
        extends
        BasicQueueSubscription<Long> {
        private static final long serialVersionUID = -2252972430506210021L;

        public final long end;

        public long index;

        public volatile boolean cancelled;

        public AbstractRangeSubscription(final long index, final long end) {
            this.index = index;
            this.end = end;
        }

        /**
         * With RxJava's SYNC as 1, ASYNC as 2 and ANY as 3, a request for ANY gets SYNC and a
         * request for ASYNC alone gets none.
         */
        @Override
        public final int requestFusion(final int requestedMode) {
            // only synchronous fusion is supported
            return requestedMode & 1;
        }

        /**
         * Used in fused mode, where the consumer pulls values directly. A null return at end
         * signals completion.
         */
        @Override
        @Nullable
        public final Long poll() {
            final long i = this.index;
            if (i == this.end) {
                return null;
            }
            this.index = i + 1;
            return i;
        }

        @Override
        public final boolean isEmpty() {
            return this.index == this.end;
        }

        /**
         * Jumps index to end, so isEmpty and poll then report no more values.
         */
        @Override
        public final void clear() {
            this.index = this.end;
        }

        /**
         * add returns the previous demand. Only the request that raises demand from zero starts a
         * loop. Later requests just add to the count, and the running loop picks that up.
         */
        @Override
        public final void request(final long n) {
            if (SubscriptionHelper.validate(n)) {
                if (BackpressureHelper.add(this, n) == 0) {
                    if (n == Long.MAX_VALUE) {
                        this.fastPath();
                    }
                    else {
                        this.slowPath(n);
                    }
                }
            }
        }

        @Override
        public final void cancel() {
            // Only sets the flag. The loops check it before each item and return without
            // completing.
            this.cancelled = true;
        }

        public abstract void fastPath();

        public abstract void slowPath(long r);
    }

    public static final class RangeSubscription
        extends
            AbstractRangeSubscription {

        private static final long serialVersionUID = 2587302975077663557L;

        public final Subscriber<? super Long> downstream;

        public RangeSubscription(final Subscriber<? super Long> actual, final long start, final long end) {
            super(start, end);
            this.downstream = actual;
        }

        /**
         * Emits every remaining value with no demand counting, then completes. The local index is
         * not written back, because only a cancel can stop this loop early.
         */
        @Override
        public void fastPath() {
            final long f = this.end;
            long index = this.index;

            final Subscriber<? super Long> downstream = this.downstream;
            for (;;) {
                if (this.cancelled) {
                    return;
                }
                if (index == f) {
                    if (!this.cancelled) {
                        downstream.onComplete();
                    }
                    return;
                }

                downstream.onNext(index);

                index++;
            }
        }

        /**
         * Emits up to the requested amount. It then rereads the demand: if more arrived it
         * continues, and if not it saves index and subtracts what was emitted. A result of zero
         * ends the loop until the next request restarts it.
         */
        @Override
        public void slowPath(long requested) {
            long index = this.index;
            final long f = this.end;
            final Subscriber<? super Long> downstream = this.downstream;
            long reqCount = 0;

            for (;;) {

                while (reqCount != requested && index != f) {

                    if (this.cancelled) {
                        return;
                    }

                    downstream.onNext(index);

                    reqCount++;
                    index++;
                }

                if (index == f) {
                    if (!this.cancelled) {
                        downstream.onComplete();
                    }
                    return;
                }

                requested = this.get();
                if (reqCount == requested) {
                    this.index = index;
                    // The result is any demand added after this loop read it. For example, with 2
                    // emitted and 3 in the counter, 1 remains and the loop goes on.
                    requested = this.addAndGet(-reqCount);
                    if (requested == 0L) {
                        break;
                    }
                    reqCount = 0;
                }
            }
        }
    }

    public static final class ConditionalRangeSubscription
        extends
        AbstractRangeSubscription {

        private static final long serialVersionUID = 2587302975077663557L;

        public final ConditionalSubscriber<? super Long> downstream;

        public ConditionalRangeSubscription(final ConditionalSubscriber<? super Long> actual, final long start, final long end) {
            super(start, end);
            this.downstream = actual;
        }

        @Override
        public void fastPath() {
            final long f = this.end;
            long index = this.index;

            final ConditionalSubscriber<? super Long> downstream = this.downstream;
            for (;;) {
                if (this.cancelled) {
                    return;
                }
                if (index == f) {
                    if (!this.cancelled) {
                        downstream.onComplete();
                    }
                    return;
                }

                // The boolean result is ignored here because demand is unbounded on this path.
                downstream.tryOnNext(index);

                index++;
            }
        }

        @Override
        public void slowPath(long requested) {
            final long f = this.end;
            long index = this.index;
            final ConditionalSubscriber<? super Long> downstream = this.downstream;
            long reqCount = 0;

            for (;;) {

                while (reqCount != requested && index != f) {

                    if (this.cancelled) {
                        return;
                    }

                    // A refused value still advances index but does not use up demand. With a
                    // request of 2 and 5 refused, the values 5, 6 and 7 are offered before the
                    // loop pauses.
                    if (downstream.tryOnNext(index)) {
                        reqCount++;
                    }

                    index++;
                }

                if (index == f) {
                    if (!this.cancelled) {
                        downstream.onComplete();
                    }
                    return;
                }

                requested = this.get();
                if (reqCount == requested) {
                    this.index = index;
                    requested = this.addAndGet(-reqCount);
                    if (requested == 0L) {
                        break;
                    }
                    reqCount = 0;
                }
            }
        }
    }
}
