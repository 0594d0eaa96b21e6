/*
 * Pool contract combining size-based get, release of values and memory trimming.
 */
package unnamed;

import com.facebook.common.references.ResourceReleaser;

public interface ObjectPool2<V> extends ResourceReleaser<V>, com.facebook.common.memory.MemoryTrimmable {
    @Override
    void release(V value);

    V get(int size);
}
