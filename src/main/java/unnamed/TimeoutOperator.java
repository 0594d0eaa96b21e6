/*
 * Wraps each subscriber so the source's signals pass through unchanged while a one-shot timer on
 * the computation scheduler watches the gap between them. onSubscribe arms the timer, every onNext
 * disposes and re-arms it, and onError, onComplete and cancel dispose it. The done flag lets
 * exactly one terminal path act: whichever of timeout, error, completion or cancel sets it first
 * wins, and later ones are dropped. When the timer fires, the source is cancelled and a
 * TimeoutException goes down.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used by TimeoutPublisher: each subscription gets a TimeoutObserver that passes the source's
 * signals on and ends with a TimeoutException when no signal arrives within the timeout
 * (milliseconds) after the previous one.
 */
public final class TimeoutOperator {
    private TimeoutOperator() {
    }

    /**
     * Acts both as the source's subscriber and as the Subscription the downstream holds, so
     * requests and cancels from below pass through it to the upstream.
     */
    public static final class TimeoutObserver<T> implements FlowableSubscriber<T>, Subscription {
        private final Subscriber<? super T> downstream;
        private final long timeout;
        /**
         * Set once by the first terminal path and checked before anything is passed down.
         */
        private final AtomicBoolean done = new AtomicBoolean();
        /**
         * Held around onNext and the timeout so a value is never delivered after the
         * TimeoutException, and the error never lands in the middle of a value.
         */
        private final Object emitLock = new Object();
        private Subscription upstream;
        private Disposable timer;

        public TimeoutObserver(Subscriber<? super T> downstream, long timeout) {
            this.downstream = downstream;
            this.timeout = timeout;
        }

        /**
         * Synchronized because it runs from onSubscribe and onNext, which may be on different
         * threads. The old timer is disposed first so only the newest one can fire. Example: with
         * a timeout of 500, subscribing at 0 ms and one item at 300 ms, the error comes at 800 ms
         * if nothing else arrives.
         */
        private synchronized void restartTimer() {
            if (timer != null) {
                timer.dispose();
            }
            timer = Schedulers.computation().scheduleDirect(this::onTimeout, timeout, TimeUnit.MILLISECONDS);
        }

        private synchronized void stopTimer() {
            if (timer != null) {
                timer.dispose();
            }
        }

        /**
         * Runs on a computation thread, not the source's thread.
         */
        private void onTimeout() {
            synchronized (emitLock) {
                if (done.compareAndSet(false, true)) {
                    // The source is cancelled before the error is sent, so it stops emitting into
                    // a finished stream.
                    upstream.cancel();
                    downstream.onError(new TimeoutException("no signal within " + timeout + " ms"));
                }
            }
        }

        @Override
        public void onSubscribe(Subscription s) {
            upstream = s;
            downstream.onSubscribe(this);
            // The timer starts only after the downstream has its Subscription, so the first wait
            // counts from here even before anything is requested.
            restartTimer();
        }

        @Override
        public void onNext(T t) {
            synchronized (emitLock) {
                if (!done.get()) {
                    // Re-arming before delivery means the next gap is measured from when this item
                    // arrived.
                    restartTimer();
                    downstream.onNext(t);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done.compareAndSet(false, true)) {
                stopTimer();
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (done.compareAndSet(false, true)) {
                stopTimer();
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void cancel() {
            // Marks done without sending anything down, so a later timeout, error or completion is
            // swallowed.
            done.set(true);
            stopTimer();
            upstream.cancel();
        }
    }
}
