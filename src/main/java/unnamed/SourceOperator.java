package unnamed;

/**
 * Operator that wraps one upstream request; the constructor rejects a null source, so source()
 * never returns null.
 */
public abstract class SourceOperator<T, R> extends Request2<R> implements HasUpstream<T> {
    public final Request2<T> source;

    public SourceOperator(Request2<T> source) {
        this.source = ObjectChecks.requireNonNull(source, "source is null");
    }

    @Override
    public final UpstreamSource<T> source() {
        return source;
    }
}
