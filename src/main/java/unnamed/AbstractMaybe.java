/*
 * Base for a Maybe operator: it holds the upstream source, and through HasUpstreamMaybeSource
 * RxJava can reach it.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.internal.fuseable.HasUpstreamMaybeSource;

/** A Maybe operator over one upstream Maybe source. */
public abstract class AbstractMaybe<T, R> extends Maybe<R> implements HasUpstreamMaybeSource<T> {
    protected final MaybeSource<T> source;

    public AbstractMaybe(MaybeSource<T> source) {
        this.source = source;
    }

    /**
     * Final, so operators cannot swap the upstream after construction.
     */
    @Override
    public final MaybeSource<T> source() {
        return source;
    }
}
