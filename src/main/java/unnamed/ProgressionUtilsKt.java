package unnamed;

import kotlin.internal.InlineOnly;

public final class ProgressionUtilsKt {
    // Last element of an int progression from i to i2 with step i3.
    @InlineOnly
    public static final int getProgressionLastElement(int i, int i2, int i3) {
        // Example: i=1, i2=10, step 4 gives differenceModulo(10, 1, 4) = 1, so the last element is
        // 9 (1, 5, 9).
        if (i3 > 0) {
            if (i < i2) {
                return i2 - differenceModulo(i2, i, i3);
            }
        } else {
            if (i3 >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            // Example: i=10, i2=1, step -4 gives differenceModulo(10, 1, 4) = 1, so the last
            // element is 2 (10, 6, 2).
            if (i > i2) {
                return i2 + differenceModulo(i, i2, -i3);
            }
        }
        return i2;
    }

    // Last element of a long progression from j to j2 with step j3.
    @InlineOnly
    public static final long getProgressionLastElementLong(long j, long j2, long j3) {
        if (j3 > 0L) {
            if (j < j2) {
                return j2 - differenceModuloLong(j2, j, j3);
            }
        } else {
            if (j3 >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (j > j2) {
                return j2 + differenceModuloLong(j, j2, -j3);
            }
        }
        return j2;
    }

    /**
     * Each operand is reduced first so the subtraction cannot overflow. The result lies in [0,
     * i3).
     */
    public static final int differenceModulo(int i, int i2, int i3) {
        return modulo(modulo(i, i3) - modulo(i2, i3), i3);
    }

    public static final long differenceModuloLong(long j, long j2, long j3) {
        return moduloLong(moduloLong(j, j3) - moduloLong(j2, j3), j3);
    }

    /**
     * Java's % keeps the dividend's sign. Adding i2 moves a negative remainder into [0, i2) when
     * i2 is positive, for example -7 % 3 = -1 becomes 2.
     */
    public static final int modulo(int i, int i2) {
        int i3 = i % i2;
        return i3 >= 0 ? i3 : i3 + i2;
    }

    public static final long moduloLong(long j, long j2) {
        long j3 = j % j2;
        return j3 >= 0 ? j3 : j3 + j2;
    }
}
