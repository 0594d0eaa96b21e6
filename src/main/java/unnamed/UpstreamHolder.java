package unnamed;

/** Marks an observable that wraps an upstream source (LiftedObservable). */
public interface UpstreamHolder<T> {
}
