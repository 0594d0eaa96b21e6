/*
 * Abstract string-keyed bitmap cache that stores each bitmap behind a Reference built by the
 * subclass's createReference, so the kind of reference decides when entries may be reclaimed. All
 * access goes through a synchronized map.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BitmapCache implements Cache {
    public final Map<String, Reference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    @Override
    public boolean put(String key, Bitmap data) {
        // Replaces any existing entry for the key and reports success.
        cache.put(key, createReference(data));
        return true;
    }

    @Override
    public void clear() {
        this.cache.clear();
    }

    @Override
    public Bitmap get(String key) {
        Reference<Bitmap> ref = cache.get(key);
        // Null both when the key is absent and when the reference has been cleared.
        return ref != null ? ref.get() : null;
    }

    @Override
    public Collection<String> keys() {
        // Iterating a synchronized map's key set needs the map's own lock; a copy is returned so
        // callers iterate without holding it.
        synchronized (cache) {
            return new HashSet<String>(cache.keySet());
        }
    }

    @Override
    public Bitmap remove(String key) {
        Reference<Bitmap> ref = cache.remove(key);
        return ref == null ? null : ref.get();
    }

    /** 创建Reference的时候回调
     * @param data 要缓存的数据
     * @return 对数据的引用
     */
    public abstract Reference<Bitmap> createReference(Bitmap data);
}
