package unnamed;

/** Marks an observable bound to a scope that ends it (ObservableBoundOperator). */
public interface BoundSource<T> {
}
