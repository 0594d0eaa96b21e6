/*
 * Declares the subscription entry points of a reactive source: direct Subscriber delivery,
 * callback overloads that return a Disposable, and test helpers that return a TestSubscriber. The
 * last consumer of subscribeFull receives a ResponseFilter. take and takeWithFlag also hand back a
 * TestSubscriber rather than a new source. @CheckReturnValue marks results that callers should not
 * discard.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.subscribers.TestSubscriber;
import org.reactivestreams.Subscriber;

public interface ReactiveSource<T> {


    void subscribeTo(Subscriber<? super T> s);


    Disposable subscribeOnNext(Consumer<? super T> onNext);

    Disposable subscribeOnError(Consumer<? super T> onNext, Consumer<? super Throwable> onError);


    Disposable subscribe();


    Disposable subscribeFull(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super ResponseFilter> onSubscribe);


    Disposable subscribeWithActions(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete);


    @CheckReturnValue
    TestSubscriber<T> test();


    @CheckReturnValue
    TestSubscriber<T> take(long n);


    @CheckReturnValue
    TestSubscriber<T> takeWithFlag(long n, boolean iso);


    @CheckReturnValue
    <E extends Subscriber<? super T>> E subscribeWithObserver(E s);

}
