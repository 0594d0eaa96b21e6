package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Adapts a ValueSource into an Observable by forwarding each subscription straight to the source.
 */
public final class SourceObservable<T> extends Observable<T> {
    public final ValueSource<? extends T> source;

    public SourceObservable(ValueSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
