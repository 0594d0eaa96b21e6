package unnamed;

public interface Source2<T> {
    /**
     * The one entry point. Implementations deliver their results to the given observer.
     */
    void subscribe(@NonNull2 ResultObserver<? super T> observer);
}
