/*
 * Fresco trim policy that tells the memory cache what fraction to evict for each trim event. It
 * returns either 1 or 0 and never a partial ratio.
 */
package unnamed;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.cache.MemoryCache;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class NativeMemoryCacheTrimStrategy implements MemoryCache.CacheTrimStrategy {

  public static final String TAG = "NativeMemoryCacheTrimStrategy";

  /**
   * Returns the ratio of the cache to trim for the given trim type.
   */
  @Override
  public double getTrimRatio(MemoryTrimType trimType) {
    switch (trimType) {
      case OnAppBackgrounded:
      case OnSystemLowMemoryWhileAppInBackgroundLowSeverity:
      case OnSystemMemoryCriticallyLowWhileAppInForeground:
      case OnSystemLowMemoryWhileAppInForeground:
        // A ratio of 1 evicts the whole cache for background and low or critical memory events.
        return 1;
      case OnCloseToDalvikHeapLimit:
        // Near the Dalvik heap limit, 0 leaves this cache untouched.
        return 0;
      default:
        // Trim types not listed above are logged as a warning and trim nothing.
        FLog.w(TAG, "unknown trim type: %s", trimType);
        return 0;
    }
  }
}
