/*
 * Adapts a Future into a Maybe that blocks the subscribing thread until the future yields a value,
 * fails or times out. A non-null result becomes onSuccess, a null result becomes onComplete, and
 * failures become onError, with each signal skipped once the observer has disposed.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class FutureSingle<T> extends Maybe<T> {
    public final Future<? extends T> future;

    public final long timeout;

    public final TimeUnit timeUnit;

    public FutureSingle(Future<? extends T> future, long timeout, TimeUnit timeUnit) {
        this.future = future;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }

        T v;

        try {
            long timeout = this.timeout;
            // A timeout of zero or less means waiting with no limit.
            if (timeout <= 0L) {
                v = future.get();
            } else {
                v = future.get(timeout, timeUnit);
            }
        } catch (Throwable ex) {
            Throwable exc = ex;
            // Unwraps ExecutionException so the observer sees the task's own failure; fatal errors
            // are rethrown instead of delivered.
            if (exc instanceof ExecutionException) {
                exc = exc.getCause();
            }
            Exceptions.throwIfFatal(exc);
            if (!d.isDisposed()) {
                observer.onError(exc);
            }
            return;
        }

        if (!d.isDisposed()) {
            // For example, a future that completes with null ends the Maybe empty rather than with
            // an error.
            if (v == null) {
                observer.onComplete();
            } else {
                observer.onSuccess(v);
            }
        }
    }
}
