package unnamed;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class UnsignedProgressionUtilsKt {
    // Last element of an unsigned int progression from start to end with the given step.
    @InlineOnly
    @SinceKotlin(version = "1.3")
    public static final int getProgressionLastElementUnsigned(int start, int end, int step) {
        // A positive step counts up. The result is end minus its unsigned overshoot past the step
        // grid that starts at start.
        if (step > 0) {
            if (Integer.compareUnsigned(start, end) < 0) {
                return (end - unsignedDifferenceModulo(end, start, (step)));
            }
        } else {
            // A zero step throws. A negative step counts down, so the start must be above the end.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (Integer.compareUnsigned(start, end) > 0) {
                return (end + unsignedDifferenceModulo(start, end, (-step)));
            }
        }
        // The range is empty or has one element, so the end is returned unchanged.
        return end;
    }

    // Last element of an unsigned long progression from start to end with the given step.
    @InlineOnly
    @SinceKotlin(version = "1.3")
    public static final long getProgressionLastElementUnsignedLong(long start, long end, long step) {
        if (step > 0L) {
            if (Long.compareUnsigned(start, end) < 0) {
                return (end - unsignedDifferenceModuloLong(end, start, (step)));
            }
        } else {
            if (step >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (Long.compareUnsigned(start, end) > 0) {
                return (end + unsignedDifferenceModuloLong(start, end, (-step)));
            }
        }
        return end;
    }

    /**
     * Unsigned (a - b) mod c, in [0, c). When a's remainder is smaller, the wrapped difference
     * plus c lands back in range. Example: a=1, b=10, c=4 gives 1 - 2, then + 4 = 3.
     */
    public static final int unsignedDifferenceModulo(int a, int b, int c) {
        int remainderUnsigned = Integer.remainderUnsigned(a, c);
        int remainderUnsigned2 = Integer.remainderUnsigned(b, c);
        int compareUnsigned = Integer.compareUnsigned(remainderUnsigned, remainderUnsigned2);
        int l = (remainderUnsigned - remainderUnsigned2);
        return compareUnsigned >= 0 ? l : (l + c);
    }

    /**
     * Long version of unsignedDifferenceModulo, with the same wrap-and-add rule.
     */
    public static final long unsignedDifferenceModuloLong(long a, long b, long c) {
        long remainderUnsigned = Long.remainderUnsigned(a, c);
        long remainderUnsigned2 = Long.remainderUnsigned(b, c);
        int compareUnsigned = Long.compareUnsigned(remainderUnsigned, remainderUnsigned2);
        long l = (remainderUnsigned - remainderUnsigned2);
        return compareUnsigned >= 0 ? l : (l + c);
    }
}
