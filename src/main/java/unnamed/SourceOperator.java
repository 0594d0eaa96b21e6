/*
 * Base for operators that turn an upstream Request2 of T into a Request2 of R; a null source is
 * rejected at construction, and source() returns that upstream as a Publisher.
 */
package unnamed;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.HasUpstreamPublisher;

import org.reactivestreams.Publisher;

public abstract class SourceOperator<T, R> extends Request2<R> implements HasUpstreamPublisher<T> {
    public final Request2<T> source;

    public SourceOperator(Request2<T> source) {
        this.source = ObjectHelper.requireNonNull(source, "source is null");
    }

    @Override
    public final Publisher<T> source() {
        return source;
    }
}
