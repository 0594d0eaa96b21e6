/*
 * Supplies one shared, stateless release strategy for held values.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * The default way a CloseableRef's held Closeable is released.
 */
public final class CloseableDefaults {
    public interface ReleaseStrategy {
        void release(Object value);
    }

    private static final ReleaseStrategy CLOSE_QUIETLY = value -> {
        // Values that are not Closeable are ignored. An IOException from close is swallowed, so
        // release never throws for IO failures.
        if (value instanceof Closeable) {
            try {
                ((Closeable) value).close();
            } catch (IOException ignored) {
            }
        }
    };

    private CloseableDefaults() {
    }

    /** Closes the value, ignoring a failure to close. */
    public static ReleaseStrategy defaultStrategyFactory() {
        // Always returns the same instance.
        return CLOSE_QUIETLY;
    }
}
