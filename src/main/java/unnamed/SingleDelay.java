/*
 * Single operator that waits before sending its result downstream. Success is always delivered
 * after delay on scheduler. An error waits the same delay only when delayError is set, and
 * otherwise it is scheduled with zero delay. One SequentialDisposable is shared between downstream
 * and DelayObserver. It first holds the upstream subscription and is then swapped to the scheduled
 * task, so disposing from downstream cancels whichever of the two is current.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;

public final class SingleDelay<T> extends Single<T> {
    public final SingleSource<? extends T> source;
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public SingleDelay(SingleSource<? extends T> source2, long j, TimeUnit timeUnit, Scheduler scheduler2, boolean z) {
        this.source = source2;
        this.delay = j;
        this.unit = timeUnit;
        this.scheduler = scheduler2;
        this.delayError = z;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        SequentialDisposable sequentialDisposable = new SequentialDisposable();
        // Downstream gets the disposable before the source is subscribed, so it can cancel even
        // before upstream calls onSubscribe.
        observer.onSubscribe(sequentialDisposable);
        this.source.subscribe(new DelayObserver(sequentialDisposable, observer));
    }

    public final class DelayObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;
        public final SequentialDisposable timer;

        public final class OnErrorTask implements Runnable {
            public final Throwable error;

            public OnErrorTask(Throwable th) {
                this.error = th;
            }

            @Override
            public void run() {
                // This runs on the scheduler's worker, not on the thread that delivered the error.
                DelayObserver.this.downstream.onError(this.error);
            }
        }

        public final class OnSuccessTask implements Runnable {
            public final T value;

            public OnSuccessTask(T t) {
                this.value = t;
            }

            @Override
            public void run() {
                DelayObserver.this.downstream.onSuccess(this.value);
            }
        }

        public DelayObserver(SequentialDisposable sequentialDisposable, SingleObserver<? super T> observer) {
            this.timer = sequentialDisposable;
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Until a result arrives, disposing from downstream disposes the upstream
            // subscription.
            this.timer.replace(disposable);
        }

        @Override
        public void onSuccess(T t) {
            SequentialDisposable sequentialDisposable = this.timer;
            Scheduler scheduler2 = SingleDelay.this.scheduler;
            OnSuccessTask onSuccessTask = new OnSuccessTask(t);
            SingleDelay<T> singleDelay = SingleDelay.this;
            // The finished upstream subscription is swapped for the scheduled task. Disposing now
            // cancels the pending delivery.
            sequentialDisposable.replace(scheduler2.scheduleDirect(onSuccessTask, singleDelay.delay, singleDelay.unit));
        }

        @Override
        public void onError(Throwable th) {
            SequentialDisposable sequentialDisposable = this.timer;
            Scheduler scheduler2 = SingleDelay.this.scheduler;
            OnErrorTask onErrorTask = new OnErrorTask(th);
            SingleDelay<T> singleDelay = SingleDelay.this;
            // With delayError false the delay is 0, but the error still goes through the
            // scheduler, so it may arrive on a different thread.
            sequentialDisposable.replace(scheduler2.scheduleDirect(onErrorTask, singleDelay.delayError ? singleDelay.delay : 0L, singleDelay.unit));
        }
    }
}
