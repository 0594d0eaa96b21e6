package unnamed;

import io.reactivex.Observable;
import io.reactivex.CompletableSource;

/**
 * Each subscriber reaches the source through a BoundObserver that is paired with the completable.
 */
public final class ObservableBoundOperator<T> extends Observable<T> implements BoundSource<T> {

    public final Source2<T> source;
    public final CompletableSource scheduler;

    public ObservableBoundOperator(Source2<T> source, CompletableSource scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new BoundObserver<T>(scheduler, observer));
    }

}
