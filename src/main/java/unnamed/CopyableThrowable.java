package unnamed;

import kotlinx.coroutines.InternalCoroutinesApi;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Throwable} that can provide a copy of itself.
 */
@InternalCoroutinesApi
public interface CopyableThrowable<T extends Throwable & CopyableThrowable<T>> {
    /**
     * Creates a copy of {@code this} exception.
     */
    @Nullable
    T createCopy();
}
