package unnamed;

public class BlockingFlag {
    public volatile boolean value;

    public BlockingFlag() {
    }

    /**
     * Returns while the value is raised. If the value is already raised,
     * it will return immediately, else it will block until the value
     * is signaled.
     *
     * @throws InterruptedException if interrupted while waiting
     */
    public synchronized void await() throws InterruptedException {
        // The loop re-checks after waking, so a spurious wakeup or a reset before the waiter runs
        // sends it back to wait.
        while (!value) {
            wait();
        }
    }

    /**
     * Resets the signal.
     */
    public synchronized void reset() {
        value = false;
    }

    /**
     * Raises the signal.
     */
    public synchronized void signal() {
        boolean lastVal = this.value;
        this.value = true;
        if (!lastVal) //no need to notify if was already raised
        {
            notifyAll();
        }
    }

    public synchronized void set(boolean val) {
        if (val) {
            signal();
        } else {
            reset();
        }
    }
}
