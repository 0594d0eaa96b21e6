/*
 * Emits, once the upstream ends, the values that arrived within the last time window, capped at
 * the newest count of them. TakeLastTimedObserver buffers timestamp and value pairs while the
 * upstream runs, trims the buffer on each onNext, and on onError or onComplete makes one drain
 * pass that replays what remains downstream. The AtomicBoolean it extends marks that pass as
 * started, so drain runs at most once and dispose clears the queue only if draining has not begun.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TakeLastTimedObservable<T> extends AbstractObservableWithUpstream<T, T> {
    public final long count;
    public final long time;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final int bufferSize;
    public final boolean delayError;

    public TakeLastTimedObservable(ObservableSource<T> source, long count, long time, TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
        super(source);
        this.count = count;
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new TakeLastTimedObserver<T>(observer, count, time, unit, scheduler, bufferSize, delayError));
    }

    public static final class TakeLastTimedObserver<T>
            extends AtomicBoolean
            implements Observer<T>, Disposable {

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        
        private static final long serialVersionUID = -5677354903406201275L;

        public final Observer<? super T> downstream;
        public final long count;
        public final long time;
        public final TimeUnit unit;
        public final Scheduler scheduler;
        public final SpscLinkedArrayQueue<Object> queue;
        public final boolean delayError;

        public Disposable upstream;

        public volatile boolean cancelled;

        public Throwable error;

        public TakeLastTimedObserver(Observer<? super T> actual, long count, long time,
                              TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
            this.downstream = actual;
            this.count = count;
            this.time = time;
            this.unit = unit;
            this.scheduler = scheduler;
            this.queue = new SpscLinkedArrayQueue<Object>(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            final SpscLinkedArrayQueue<Object> q = queue;

            final long now = scheduler.now(unit);
            final long time = this.time;
            final long count = this.count;

            // full is true when count is Long.MAX_VALUE, meaning no count cap, so only the age
            // test trims.
            boolean full = count == Long.MAX_VALUE;

            // the queue holds timestamp/value pairs
            q.offer(now, value);

            // drop pairs that are too old or exceed the count
            while (!q.isEmpty()) {
                long ts = (Long) q.peek();
                // Each pair takes two slots, so size >> 1 is the pair count. With time 5 and now
                // 12, pairs stamped 7 or earlier go; with count 2, adding a third pair gives 6 >>
                // 1 = 3 > 2 and drops the oldest pair.
                if (ts <= now - time || (!full && (q.size() >> 1) > count)) {
                    // Both polls are needed so the queue stays aligned with a timestamp at the
                    // head.
                    q.poll();
                    q.poll();
                } else {
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // The error is stored before drain so the drain loop can see it.
            error = t;
            drain();
        }

        @Override
        public void onComplete() {
            drain();
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                // upstream is set before downstream receives this Disposable in onSubscribe, so it
                // is non-null here.
                upstream.dispose();

                // Winning the flag means drain has not started and never will, so this thread may
                // clear the queue; otherwise the draining loop sees cancelled and clears it
                // itself.
                if (compareAndSet(false, true)) {
                    queue.clear();
                }
            }
        }

        public void drain() {
            // Only the first terminal call proceeds; a later call returns at once.
            if (!compareAndSet(false, true)) {
                return;
            }

            final Observer<? super T> a = downstream;
            final SpscLinkedArrayQueue<Object> q = queue;
            final boolean delayError = this.delayError;
            final TimeUnit unit = this.unit;
            final Scheduler scheduler = this.scheduler;
            final long time = this.time;
            // limit is fixed when the drain starts, so values that aged out after the last onNext
            // are still dropped: with time 5 and drain at 20, a pair stamped 14 is skipped and one
            // stamped 15 is emitted.
            final long limit = scheduler.now(unit) - time;

            for (; ; ) {
                if (cancelled) {
                    q.clear();
                    return;
                }

                // Without delayError, a stored error drops the buffer and is sent at once; with
                // delayError, all fresh values go first and the error follows once the queue is
                // empty.
                if (!delayError) {
                    Throwable ex = error;
                    if (ex != null) {
                        q.clear();
                        a.onError(ex);
                        return;
                    }
                }

                Object tsObj = q.poll();

                // An empty queue ends the pass with the stored error or with completion.
                if (tsObj == null) {
                    Throwable ex = error;
                    if (ex != null) {
                        a.onError(ex);
                    } else {
                        a.onComplete();
                    }
                    return;
                }

                Object objVal = q.poll();

                long ts = (Long) tsObj;

                if (ts < limit) {
                    continue;
                }

                @SuppressWarnings("unchecked")
                T value = (T) objVal;

                a.onNext(value);
            }
        }
    }
}
