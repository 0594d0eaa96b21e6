package unnamed;

import kotlin.internal.InlineOnly;

public final class ProgressionUtilsKt {
    // Last element of an int progression from start to end with the given step.
    @InlineOnly
    public static final int getProgressionLastElement(int start, int end, int step) {
        // Example: start=1, end=10, step 4 gives differenceModulo(10, 1, 4) = 1, so the last element
        // is 9 (1, 5, 9).
        if (step > 0) {
            if (start < end) {
                return end - differenceModulo(end, start, step);
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            // Example: start=10, end=1, step -4 gives differenceModulo(10, 1, 4) = 1, so the last
            // element is 2 (10, 6, 2).
            if (start > end) {
                return end + differenceModulo(start, end, -step);
            }
        }
        return end;
    }

    // Last element of a long progression from start to end with the given step.
    @InlineOnly
    public static final long getProgressionLastElementLong(long start, long end, long step) {
        if (step > 0L) {
            if (start < end) {
                return end - differenceModuloLong(end, start, step);
            }
        } else {
            if (step >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                return end + differenceModuloLong(start, end, -step);
            }
        }
        return end;
    }

    /**
     * Each operand is reduced first so the subtraction cannot overflow. The result lies in [0, c).
     */
    public static final int differenceModulo(int a, int b, int c) {
        return modulo(modulo(a, c) - modulo(b, c), c);
    }

    public static final long differenceModuloLong(long a, long b, long c) {
        return moduloLong(moduloLong(a, c) - moduloLong(b, c), c);
    }

    /**
     * Java's % keeps the dividend's sign. Adding b moves a negative remainder into [0, b) when
     * b is positive, for example -7 % 3 = -1 becomes 2.
     */
    public static final int modulo(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    public static final long moduloLong(long a, long b) {
        long mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }
}
