/*
 * Lets Java code compare, hash and print Kotlin durations held as raw longs, with the text form
 * reached by reflection.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Equality, hash and text of a kotlin.time.Duration kept as its raw long (TimedValue). Kotlin names
 * the text function "toString-impl", which Java source can't call by name, so it is looked up once.
 */
public final class DurationSupport {
    /**
     * Null until the first toStringImpl call, then reused for every later call.
     */
    private static Method toStringImpl;

    private DurationSupport() {
    }

    public static boolean equalsImpl(long a, long b) {
        // Two durations are equal exactly when their raw longs are equal.
        return a == b;
    }

    public static int hashCodeImpl(long rawValue) {
        return Long.hashCode(rawValue);
    }

    public static String toStringImpl(long rawValue) {
        try {
            if (toStringImpl == null) {
                // Looked up as a static method taking the raw long, so invoke below passes null as
                // the receiver; a missing method surfaces as IllegalStateException.
                toStringImpl = kotlin.time.Duration.class.getMethod("toString-impl", long.class);
            }
            return (String) toStringImpl.invoke(null, rawValue);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
