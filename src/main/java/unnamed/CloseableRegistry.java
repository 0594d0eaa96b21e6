/*
 * Tracks the open closeables in insertion order, with the register and unregister methods
 * synchronized on the registry.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the OnceCloseables that are still open; each one leaves when it closes.
 */
public class CloseableRegistry {
    /**
     * A set, so registering the same object twice keeps only one entry.
     */
    public final Set<OnceCloseable> open = new LinkedHashSet<>();

    public synchronized void register(OnceCloseable closeable) {
        open.add(closeable);
    }

    public synchronized void unregister(OnceCloseable closeable) {
        open.remove(closeable);
    }
}
