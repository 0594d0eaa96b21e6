package unnamed;

public interface ThrowingPredicate<T> {
    /**
     * Unlike a plain predicate, test may throw checked exceptions, which callers must handle.
     */
    boolean test(@NonNull2 T t) throws Exception;
}
