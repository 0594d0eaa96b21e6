/*
 * Batches Releasable objects and releases them on the main thread. enqueueForRelease adds an item
 * to a pending list under the lock, and it posts the release task to the main looper when that
 * list goes from empty to one item. The task then swaps the pending and releasing lists and
 * releases the batch. removeFromPending drops an item from the pending list before the task
 * reaches it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;

import com.facebook.infer.annotation.Nullsafe;

import java.util.ArrayList;

@Nullsafe(value = Nullsafe.Mode.LOCAL)
public class DeferredReleaser extends ReleasePool {
    public ArrayList<Releasable> pendingItems = new ArrayList<>();
    public ArrayList<Releasable> releasingItems = new ArrayList<>();
    public final Object lock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable releaseTask = new Runnable() {
        @Override // java.lang.Runnable
        @MainThread
        public void run() {
            ArrayList arrayList;
            // swap the lists so new items can be queued while the current batch is released
            synchronized (DeferredReleaser.this.lock) {
                arrayList = DeferredReleaser.this.releasingItems;
                DeferredReleaser.this.releasingItems = DeferredReleaser.this.pendingItems;
                DeferredReleaser.this.pendingItems = arrayList;
            }
            // The loop runs outside the lock, so release calls can run while other threads enqueue
            // into the fresh pending list.
            int size = DeferredReleaser.this.releasingItems.size();
            for (int i = 0; i < size; i++) {
                DeferredReleaser.this.releasingItems.get(i).release();
            }
            // The list is cleared so that after the next swap it serves as an empty pending list.
            DeferredReleaser.this.releasingItems.clear();
        }
    };

    @Override // unnamed.ReleasePool
    @AnyThread
    public void enqueueForRelease(Releasable releasable) {
        boolean firstOfBatch;
        // When the canReleaseNow check fails, the item is released on the calling thread at once
        // and is never queued.
        if (!ReleasePool.canReleaseNow()) {
            releasable.release();
            return;
        }
        synchronized (this.lock) {
            // An item that is already pending is ignored, so it is released only once per batch.
            if (this.pendingItems.contains(releasable)) {
                return;
            }
            this.pendingItems.add(releasable);
            // Only the item that brings the list to size 1 posts the task. For example, three
            // enqueues made before the task runs produce a single post that releases all three.
            if (this.pendingItems.size() == 1) {
                firstOfBatch = true;
            } else {
                firstOfBatch = false;
            }
        }
        if (firstOfBatch) {
            this.mainHandler.post(this.releaseTask);
        }
    }

    @Override // unnamed.ReleasePool
    @AnyThread
    public void removeFromPending(Releasable releasable) {
        synchronized (this.lock) {
            // This affects only the pending list, so items already swapped into the releasing list
            // are still released.
            this.pendingItems.remove(releasable);
        }
    }
}
