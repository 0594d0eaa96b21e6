/*
 * Builds parameters for the image pipeline's memory pool. The pool gets a single bucket of
 * 16,384-byte items that holds up to 5 entries. It also gets two size limits: 80 KiB (81,920
 * bytes) passed first and 1 MiB (1,048,576 bytes) passed second.
 */
package unnamed;

import android.util.SparseIntArray;
import com.facebook.imagepipeline.memory.PoolParams;
import org.jetbrains.annotations.NotNull;

public final class PoolConfig {
    public static final int SMALL_ITEM_SIZE = 16_384;
    public static final int SMALL_ITEM_COUNT = 5;
    public static final int MEDIUM_POOL_SIZE = 80 * 1024;
    public static final int MAX_POOL_SIZE = 1024 * 1024;

    private PoolConfig() {}

    @NotNull
    public static final PoolConfig INSTANCE = new PoolConfig();

    @kotlin.jvm.JvmStatic
    @NotNull
    public static final PoolParams createPoolConfig() {
        final SparseIntArray bucketSizes = new SparseIntArray();
        // The key is the item size in bytes and the value is the number of items kept for that
        // size.
        bucketSizes.put(SMALL_ITEM_SIZE, SMALL_ITEM_COUNT);
        return new PoolParams(MEDIUM_POOL_SIZE, MAX_POOL_SIZE, bucketSizes);
    }
}
