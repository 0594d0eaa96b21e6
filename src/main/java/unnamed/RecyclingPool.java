package unnamed;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;

import java.util.LinkedList;

@VisibleForTesting
@Nullsafe(Nullsafe.Mode.LOCAL)
public class RecyclingPool<V> extends PoolBucket<V> {
    public LinkedList<PoolEntry<V>> freeItems2 = new LinkedList<>();

    public RecyclingPool(int maxPoolSize, int maxItemSize, int extraAllowed) {
        super(maxPoolSize, maxItemSize, extraAllowed, false);
    }


    @Override
    public void addItem(V value) {
        // Reuses an emptied holder from freeItems2 when one exists, so adding avoids a new
        // allocation.
        PoolEntry<V> entry = freeItems2.poll();
        if (entry == null) {
            entry = new PoolEntry<>();
        }
        entry.set(value);
        freeItems.add(entry);
    }


    @Override
    @MaybeNull
    public V poll() {
        PoolEntry<V> freeItemEntry = (PoolEntry<V>) freeItems.poll();
        Checks.checkNotNull(freeItemEntry);
        V freeItem = freeItemEntry.get();
        // The holder is cleared before being kept for reuse, so it stops holding the returned
        // value.
        freeItemEntry.clear();
        freeItems2.add(freeItemEntry);
        return freeItem;
    }
}
