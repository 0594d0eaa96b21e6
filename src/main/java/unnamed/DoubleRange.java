/*
 * Half-open range of doubles for Kotlin's OpenEndRange, with start included and endExclusive
 * excluded. Any range whose start is not below its end counts as empty, and all empty ranges are
 * equal to each other and share the hash code -1.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DoubleRange implements kotlin.ranges.OpenEndRange {
    public final double endExclusive;
    public final double start;

    public DoubleRange(double start, double endExclusive) {
        super();
        this.start = start;
        this.endExclusive = endExclusive;
    }

    private final boolean lessOrEqual(double a, double b) {
        return a <= b;
    }

    public boolean containsDouble(double d) {
        // With 1.0..<2.0, the value 1.0 is inside and 2.0 is not, and NaN fails both comparisons
        // so it is never contained.
        return d >= start && d < endExclusive;
    }

    @Override
    @NotNull
    public Double getEndExclusive() {
        return endExclusive;
    }

    @Override
    public boolean contains(Comparable comparable) {
        // The argument must be a Number, and anything else throws ClassCastException.
        return containsDouble(((Number) comparable).doubleValue());
    }

    @Override
    @NotNull
    public Double getStart() {
        return start;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof DoubleRange) {
            if (isEmpty() && ((DoubleRange) o).isEmpty()) {
                return true;
            }
            return start == ((DoubleRange) o).start && endExclusive == ((DoubleRange) o).endExclusive;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return Double.hashCode(start) * 31 + Double.hashCode(endExclusive);
    }

    @Override
    public boolean isEmpty() {
        // The negated less-than also makes a range with a NaN bound empty.
        return !(start < endExclusive);
    }

    @NotNull
    @Override
    public String toString() {
        return start + "..<" + endExclusive;
    }
}
