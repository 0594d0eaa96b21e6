/*
 * Base for an Observable operator: it keeps the one upstream source and, through
 * HasUpstreamObservableSource, exposes it to RxJava.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.fuseable.HasUpstreamObservableSource;

/** An Observable operator over one upstream Observable source. */
public abstract class AbstractObservableWithUpstream<T, U> extends Observable<U> implements HasUpstreamObservableSource<T> {
    protected final ObservableSource<T> source;

    public AbstractObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }

    /**
     * Final, so every subclass reports the same upstream it was constructed with.
     */
    @Override
    public final ObservableSource<T> source() {
        return source;
    }
}
