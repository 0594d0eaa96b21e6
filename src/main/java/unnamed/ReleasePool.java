/*
 * Subclasses decide how queued items are released and taken out of the queue; canReleaseNow
 * compares the current thread with the main looper's thread.
 */
package unnamed;

import android.os.Looper;

/**
 * Releases items later on the main thread, batched (see DeferredReleaser).
 */
public abstract class ReleasePool {
    /** Queues the item for release. */
    public abstract void enqueueForRelease(Releasable releasable);

    /** Takes the item out of the queue if it is still waiting. */
    public abstract void removeFromPending(Releasable releasable);

    /** Release can be deferred only on the main thread. */
    public static boolean canReleaseNow() {
        // Called from any other thread, such as a worker, this returns false.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
