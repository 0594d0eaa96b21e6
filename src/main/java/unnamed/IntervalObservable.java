/*
 * Emits consecutive Long values from start up to and including count on a periodic scheduler tick,
 * and honours downstream requests. Each tick uses up one requested item. A tick with no
 * outstanding request fails with MissingBackpressureException and stops the timer. For example,
 * with start 5 and count 7 the values are 5, 6 and 7, then completion.
 */
package unnamed;

import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.Scheduler;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class IntervalObservable extends Request2<Long> {
    public final long start;
    public final long count;

    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public IntervalObservable(long start, long count, long initialDelay, long period,
                              TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.start = start;
        this.count = count;
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> s) {
        IntervalObserver is = new IntervalObserver(s, start, count);
        // The subscription is handed downstream before any scheduling, so requests can be made
        // before the first tick runs.
        s.onSubscribe(is);

        Scheduler sch = scheduler;

        // With a TrampolineScheduler the worker itself is the resource, so cancel disposes the worker.
        // Otherwise only the periodic task is disposed.
        if (sch instanceof TrampolineScheduler) {
            Scheduler.Worker worker = sch.createWorker();
            is.setResource(worker);
            worker.schedulePeriodically(is, initialDelay, period, unit);
        } else {
            Disposable d = sch.schedulePeriodicallyDirect(is, initialDelay, period, unit);
            is.setResource(d);
        }
    }

    /**
     * The AtomicLong value is the count of items requested but not yet delivered. The resource
     * reference holds the timer, so cancelling stops it.
     */
    public static final class IntervalObserver
            extends AtomicLong
            implements ResponseFilter, Runnable {

        private static final long serialVersionUID = -2809475196591179431L;

        public final Subscriber<? super Long> downstream;

        public final long end;

        public long index;

        public final AtomicReference<Disposable> resource = new AtomicReference<>();

        public IntervalObserver(Subscriber<? super Long> downstream, long start, long end) {
            this.downstream = downstream;
            this.index = start;
            this.end = end;
        }

        @Override
        public void request(long n) {
            // Non-positive requests are rejected by validate. add caps the running total at
            // Long.MAX_VALUE, which means unbounded.
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this, n);
            }
        }

        @Override
        public void cancel() {
            // If cancel runs before setResource, setOnce finds the reference already disposed and
            // disposes the new timer as well, so no ticks get through.
            DisposableHelper.dispose(resource);
        }

        @Override
        public void run() {
            // Ticks that are already queued when the subscription is disposed are dropped here.
            if (resource.get() != DisposableHelper.DISPOSED) {

                long r = get();
                if (r != 0L) {
                    long i = index;
                    downstream.onNext(i);

                    // The last value is delivered before completion. The second disposed check
                    // avoids completing after a cancel made during onNext.
                    if (i == end) {
                        if (resource.get() != DisposableHelper.DISPOSED) {
                            downstream.onComplete();
                        }
                        DisposableHelper.dispose(resource);
                        return;
                    }

                    index = i + 1;

                    // An unbounded request is never decremented, so the counter stays at
                    // Long.MAX_VALUE.
                    if (r != Long.MAX_VALUE) {
                        decrementAndGet();
                    }
                } else {
                    downstream.onError(new MissingBackpressureException("Can't deliver value " + index + " due to lack of requests"));
                    DisposableHelper.dispose(resource);
                }
            }
        }

        public void setResource(Disposable d) {
            DisposableHelper.setOnce(resource, d);
        }
    }
}
