/*
 * Keeps a queue of free pooled values of one item size, together with an available counter.
 * release moves a value into the free queue and decrements available, and takeItem does the
 * reverse. isOverLimit compares available plus the free count with maxPoolSize. Strict mode turns
 * an unbalanced release into an exception instead of a logged warning.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.logging.FLog;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;

import java.util.LinkedList;
import java.util.Queue;
import javax.annotation.Nullable;

@VisibleForTesting
@Nullsafe(Nullsafe.Mode.LOCAL)
public class Bucket<V> {
    public static final String TAG = "BUCKET";
    public final int itemSize;
    // 池子的最大大小
    public final int maxPoolSize;
    // 空闲列表
    public final Queue freeItems;
    public int available;
    // 严格模式标记
    public final boolean strictMode;


    /**
     * @param itemSize 必须大于 0
     * @param maxPoolSize 池子最大大小
     * @param maxLength available 的初始值
     * @param strictMode 是否为严格模式
     */
    public Bucket(int itemSize, int maxPoolSize, int maxLength, boolean strictMode) {
        // checkState throws IllegalStateException when a bound fails, so a bucket never starts
        // with a non-positive item size or a negative count.
        Preconditions.checkState(itemSize > 0);
        Preconditions.checkState(maxPoolSize >= 0);
        Preconditions.checkState(maxLength >= 0);
        this.itemSize = itemSize;
        this.maxPoolSize = maxPoolSize;
        this.freeItems = new LinkedList();
        this.available = maxLength;
        this.strictMode = strictMode;
    }

    public int getFreeCount() {
        return freeItems.size();
    }

    public int getAvailable() {
        return available;
    }

    public void incrementAvailable() {
        ++available;
    }

    public void decrementAvailable() {
        Preconditions.checkState(available > 0);
        --available;
    }

    // available 与空闲列表的数量之和是否超过池子的最大大小
    public boolean isOverLimit() {
        // Example: maxPoolSize 4, available 3 and two free items give 5 > 4, so true; with one
        // free item, 4 > 4 is false.
        return (available + getFreeCount()) > maxPoolSize;
    }


    public void addItem(V item) {
        freeItems.add(item);
    }

    /**
     * Get value from freelist.
     * Removes item from freelist and increments available count.
     *
     * @return value from the freelist or null if nothing is available
     */
    @Deprecated
    public @Nullable V takeItem() {
        V item = pollItem();
        if (item != null) {
            // available rises only when a value was actually taken; an empty queue returns null
            // and leaves the count unchanged.
            available++;
        }
        return item;
    }

    public @Nullable V pollItem() {
        return (V) freeItems.poll();
    }


    // 将值放回空闲列表，并减少 available
    public void release(V value) {
        Preconditions.checkNotNull(value);

        // Strict: releasing while available is 0 throws. Lenient: the value is not queued and only
        // a warning is logged. In both modes the counter never goes below zero.
        if (strictMode) {
            Preconditions.checkState(available > 0);
            available--;
            addItem(value);
        } else {
            if (available > 0) {
                available--;
                addItem(value);
            } else {
                // available 已为 0，只记录日志
                FLog.w(TAG, "Tried to release value %s from an empty bucket!", value);
            }
        }
    }

}
