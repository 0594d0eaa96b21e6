/*
 * Wraps an observable source so each subscriber is auto-disposed through AutoDispose when the
 * scheduler completable signals.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.CompletableSource;

public final class ObservableBoundOperator<T> extends Observable<T> implements BoundSource<T> {

    public final io.reactivex.ObservableSource<T> source;
    public final CompletableSource scheduler;

    public ObservableBoundOperator(io.reactivex.ObservableSource<T> source, CompletableSource scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super T> observer) {
        // Each subscription gets its own AutoDispose wrapper, whose scope provider returns the
        // same scheduler.
        io.reactivex.Observable.wrap(source).as(com.uber.autodispose.AutoDispose.<T>autoDisposable(() -> scheduler)).subscribe(observer);
    }

}
