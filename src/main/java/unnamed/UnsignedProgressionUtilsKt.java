package unnamed;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class UnsignedProgressionUtilsKt {
    // Last element of an unsigned int progression from i to i2 with step i3.
    @InlineOnly
    @SinceKotlin(version = "1.3")
    public static final int getProgressionLastElementUnsigned(int i, int i2, int i3) {
        // A positive step counts up. The result is i2 minus its unsigned overshoot past the step
        // grid that starts at i.
        if (i3 > 0) {
            if (Integer.compareUnsigned(i, i2) < 0) {
                return (i2 - unsignedDifferenceModulo(i2, i, (i3)));
            }
        } else {
            // A zero step throws. A negative step counts down, so the start must be above the end.
            if (i3 >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (Integer.compareUnsigned(i, i2) > 0) {
                return (i2 + unsignedDifferenceModulo(i, i2, (-i3)));
            }
        }
        // The range is empty or has one element, so the end is returned unchanged.
        return i2;
    }

    // Last element of an unsigned long progression from j to j2 with step j3.
    @InlineOnly
    @SinceKotlin(version = "1.3")
    public static final long getProgressionLastElementUnsignedLong(long j, long j2, long j3) {
        if (j3 > 0L) {
            if (Long.compareUnsigned(j, j2) < 0) {
                return (j2 - unsignedDifferenceModuloLong(j2, j, (j3)));
            }
        } else {
            if (j3 >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (Long.compareUnsigned(j, j2) > 0) {
                return (j2 + unsignedDifferenceModuloLong(j, j2, (-j3)));
            }
        }
        return j2;
    }

    /**
     * Unsigned (i - i2) mod i3, in [0, i3). When i's remainder is smaller, the wrapped difference
     * plus i3 lands back in range. Example: i=1, i2=10, i3=4 gives 1 - 2, then + 4 = 3.
     */
    public static final int unsignedDifferenceModulo(int i, int i2, int i3) {
        int remainderUnsigned = Integer.remainderUnsigned(i, i3);
        int remainderUnsigned2 = Integer.remainderUnsigned(i2, i3);
        int compareUnsigned = Integer.compareUnsigned(remainderUnsigned, remainderUnsigned2);
        int l = (remainderUnsigned - remainderUnsigned2);
        return compareUnsigned >= 0 ? l : (l + i3);
    }

    /**
     * Long version of unsignedDifferenceModulo, with the same wrap-and-add rule.
     */
    public static final long unsignedDifferenceModuloLong(long j, long j2, long j3) {
        long remainderUnsigned = Long.remainderUnsigned(j, j3);
        long remainderUnsigned2 = Long.remainderUnsigned(j2, j3);
        int compareUnsigned = Long.compareUnsigned(remainderUnsigned, remainderUnsigned2);
        long l = (remainderUnsigned - remainderUnsigned2);
        return compareUnsigned >= 0 ? l : (l + j3);
    }
}
