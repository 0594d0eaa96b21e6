/*
 * Guards a close action with one lock so the action cannot run once the object is closed, and
 * detaches the object from its owning registry when it closes.
 */
package unnamed;

import java.io.Closeable;

/**
 * Make sure that you close every object just once and that you don't use closed objects
 */
public class OnceCloseable implements Closeable {
    public final Object lock = new Object();
    public CloseableRegistry owner;
    public Runnable onClose;
    public boolean closed;

    public OnceCloseable(CloseableRegistry owner, Runnable onClose) {
        this.owner = owner;
        this.onClose = onClose;
    }

    public void closeAfterRun() {
        synchronized (lock) {
            // Throws if the object is already closed. If onClose throws, close is skipped and the
            // object stays open.
            checkNotClosed();

            onClose.run();
            // close takes the same lock again, which works because Java monitors are reentrant.
            close();
        }
    }

    public final void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Object already closed");
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // A repeated close returns here, so the owner is unregistered only once.
            if (closed) {
                return;
            }

            closed = true;
            owner.unregister(this);
            owner = null;
            onClose = null;
        }
    }
}
