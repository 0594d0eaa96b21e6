package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Written from its caller, CloseableRef: the default way a held Closeable is released.
 */
public final class CloseableDefaults {
    public interface ReleaseStrategy {
        void release(Object value);
    }

    private static final ReleaseStrategy CLOSE_QUIETLY = value -> {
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
        return CLOSE_QUIETLY;
    }
}
