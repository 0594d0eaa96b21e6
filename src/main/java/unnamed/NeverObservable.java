package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Observable that signals subscription and then never emits, completes or errors.
 */
public final class NeverObservable extends RxObservable<Object> {
    public static final RxObservable<Object> instance = new NeverObservable();

    private NeverObservable() {
    }

    @Override
    public void subscribeObserver(ResultObserver<? super Object> observer) {
        // The disposable does nothing, since there is nothing to cancel.
        observer.onSubscribe(EmptyDisposable.NEVER);
    }

}
