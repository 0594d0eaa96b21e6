/*
 * Converts a Kotlin duration's raw long into coroutine delay milliseconds by calling the coroutine
 * library's own function reflectively.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Delay of a kotlin.time.Duration (kept as its raw long) in milliseconds, as kotlinx.coroutines
 * rounds it (DelayKt.toDelayMillis). Kotlin names that function "toDelayMillis-LRDsOqU", which Java
 * source can't call by name, so it is looked up once.
 */
public final class Durations {
    private static Method toDelayMillis;

    private Durations() {
    }

    public static long toMillis(long duration) {
        try {
            if (toDelayMillis == null) {
                toDelayMillis = kotlinx.coroutines.DelayKt.class.getMethod("toDelayMillis-LRDsOqU", long.class);
            }
            // The static call returns a boxed Long, which is unboxed here; any lookup or invoke
            // failure becomes an unchecked IllegalStateException.
            return (Long) toDelayMillis.invoke(null, duration);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
