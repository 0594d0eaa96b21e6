/*
 * Keeps one lazily created, process-wide cache of Flutter engines keyed by string id. Putting a
 * null engine deletes that id's entry, and removeEngine relies on that rule, so the map never
 * holds null values.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    @NonNull
    public static FlutterEngineCache getInstance() {
        // The check outside the lock skips locking once the cache exists. The second check inside
        // the lock stops two threads that both saw null from each creating a cache, and volatile
        // makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (FlutterEngineCache.class) {
                if (instance == null) {
                    instance = new FlutterEngineCache();
                }
            }
        }
        return instance;
    }

    public static volatile FlutterEngineCache instance;
    public final Map<String, io.flutter.embedding.engine.FlutterEngine> engines = new HashMap<>();

    @VisibleForTesting
    public FlutterEngineCache() {
    }

    public void clearEngines() {
        this.engines.clear();
    }

    public boolean hasEngine(@NonNull String engineId) {
        return this.engines.containsKey(engineId);
    }

    @Nullable
    public io.flutter.embedding.engine.FlutterEngine getEngine(@NonNull String engineId) {
        // Returns null for an id that was never put or has been removed.
        return this.engines.get(engineId);
    }

    public void putEngine(@NonNull String engineId, @Nullable io.flutter.embedding.engine.FlutterEngine engine) {
        if (engine != null) {
            this.engines.put(engineId, engine);
        } else {
            this.engines.remove(engineId);
        }

    }

    public void removeEngine(@NonNull String engineId) {
        this.putEngine(engineId, (io.flutter.embedding.engine.FlutterEngine) null);
    }
}
