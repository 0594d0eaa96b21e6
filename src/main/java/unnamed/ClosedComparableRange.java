/*
 * Declares a closed range whose bounds are compared through lessThanOrEqual instead of compareTo.
 * DefaultImpls holds the bodies of contains and isEmpty, which implementers call with themselves
 * as $this.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@SinceKotlin(
        version = "1.1"
)
public interface ClosedComparableRange<T extends Comparable<? super T>> extends kotlin.ranges.ClosedRange<T> {
    boolean lessThanOrEqual(@NotNull T first, @NotNull T second);

    @Override
    boolean contains(@NotNull T value);

    @Override
    boolean isEmpty();

    final class DefaultImpls {
        public static <T extends Comparable<? super T>> boolean contains(@NotNull ClosedComparableRange<T> $this, @NotNull T value) {
            Intrinsics.checkNotNullParameter(value, "value");
            // A value is inside when start <= value and value <= endInclusive under that
            // comparison; with Integer bounds 1 and 5 and the usual ordering, 3 is inside and 6 is
            // not.
            return $this.lessThanOrEqual($this.getStart(), value) && $this.lessThanOrEqual(value, $this.getEndInclusive());
        }

        public static <T extends Comparable<? super T>> boolean isEmpty(@NotNull ClosedComparableRange<T> $this) {
            // The range is empty when start is not <= endInclusive, e.g. Integer bounds 5 and 1
            // under the usual ordering, so contains then finds no value.
            return !$this.lessThanOrEqual($this.getStart(), $this.getEndInclusive());
        }
    }
}
