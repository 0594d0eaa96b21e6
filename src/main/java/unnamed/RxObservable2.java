/*
 * Declares the subscription entry points of a Maybe-style source: test helpers that return a
 * TestObserver, consumer-based subscribes that return a Disposable, and observer-based subscribes.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;

/**
 * Subscription methods returning Disposable give the caller a handle to dispose of the subscription.
 */
public interface RxObservable2<T> {
    @CheckReturnValue
    TestObserver<T> test();
    Disposable subscribeEmpty();
    Disposable subscribeWithError(Consumer<? super T> consumer, Consumer<? super Throwable> consumer12);
    @CheckReturnValue
    TestObserver<T> cacheResult(boolean b);
    Disposable subscribeOnSuccess(Consumer<? super T> consumer);
    Disposable subscribeWithAction(Consumer<? super T> consumer, Consumer<? super Throwable> consumer12,
                                Action action);
    /**
     * Returns no handle; disposal goes through the Disposable the observer receives in
     * onSubscribe.
     */
    void subscribeObserver(MaybeObserver<? super T> consumer);
    @CheckReturnValue
    <E extends MaybeObserver<? super T>> E subscribeWith(E consumer);
}
