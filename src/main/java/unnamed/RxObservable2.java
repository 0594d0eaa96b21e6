package unnamed;

/**
 * Subscription methods returning jg1 give the caller a handle to dispose of the subscription.
 */
public interface RxObservable2<T> {
    @pd0
    RxSingle<T> test();
    jg1 subscribeEmpty();
    jg1 subscribeWithError(kq0<? super T> consumer, kq0<? super Throwable> consumer12);
    @pd0
    RxSingle<T> cacheResult(boolean b);
    jg1 subscribeOnSuccess(kq0<? super T> consumer);
    jg1 subscribeWithAction(kq0<? super T> consumer, kq0<? super Throwable> consumer12,
                                e6 action);
    void subscribeObserver(RxObserver<? super T> consumer);
    @pd0
    <E extends RxObserver<? super T>> E subscribeWith(E consumer);
}
