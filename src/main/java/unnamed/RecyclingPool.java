/*
 * Stores free items inside OOMSoftReference holders in the freeItems queue inherited from Bucket,
 * and parks emptied holders in spareReferences. Repeated add and poll cycles therefore reuse
 * holder objects instead of allocating new ones.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.OOMSoftReference;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;

import java.util.LinkedList;

@VisibleForTesting
@Nullsafe(Nullsafe.Mode.LOCAL)
public class RecyclingPool<V> extends Bucket<V> {
    public LinkedList<OOMSoftReference<V>> spareReferences = new LinkedList<>();

    public RecyclingPool(int maxPoolSize, int maxItemSize, int extraAllowed) {
        super(maxPoolSize, maxItemSize, extraAllowed, false);
    }


    @Override
    public void addItem(V value) {
        // Reuses an emptied holder from spareReferences when one exists, so adding avoids a new
        // allocation.
        OOMSoftReference<V> entry = spareReferences.poll();
        if (entry == null) {
            entry = new OOMSoftReference<>();
        }
        entry.set(value);
        freeItems.add(entry);
    }


    @Override
    @MaybeNull
    public V pollItem() {
        // Polling an empty queue fails checkNotNull; a holder whose referent the collector already
        // cleared yields null, hence the nullable result.
        OOMSoftReference<V> freeItemEntry = (OOMSoftReference<V>) freeItems.poll();
        Preconditions.checkNotNull(freeItemEntry);
        V freeItem = freeItemEntry.get();
        // Cleared before parking so a spare holder does not keep the value reachable.
        freeItemEntry.clear();
        spareReferences.add(freeItemEntry);
        return freeItem;
    }
}
