package unnamed;

/**
 * A {@link Throwable} that can provide a copy of itself.
 */
@InternalApi
public interface CopyableThrowable<T extends Throwable & CopyableThrowable<T>> {
    /**
     * Creates a copy of {@code this} exception.
     */
    @Nullable
    T createCopy();
}
