/*
 * A Maybe that runs the callable once per subscription and maps what it gets: a non-null result
 * becomes onSuccess, null becomes onComplete, and a thrown exception becomes onError. Because the
 * class also implements Callable, call() runs the same callable directly, outside any
 * subscription.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class SingleFromCallable<T> extends Maybe<T> implements Callable<T> {
    public final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        // The observer may dispose inside onSubscribe; in that case the callable is never run.
        if (d.isDisposed()) {
            return;
        }

        T value;
        try {
            value = callable.call();
        } catch (Throwable e) {
            // Fatal errors are rethrown here rather than delivered as onError.
            Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                // Once disposed, the error is sent to the global RxJavaPlugins handler instead of
                // the observer.
                RxJavaPlugins.onError(e);
            }
            return;
        }

        // A result that arrives after disposal is dropped.
        if (!d.isDisposed()) {
            if (value == null) {
                observer.onComplete();
            } else {
                observer.onSuccess(value);
            }
        }
    }
}
