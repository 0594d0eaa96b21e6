/*
 * Measures elapsed time from readings that subclasses supply through read(), in the unit given to
 * the constructor. The first reading is captured lazily, and later readings are taken relative to
 * it, so marks store small offsets. markNow creates a LongTimeMark that holds a whole-unit offset
 * plus a sub-unit Duration remainder (startedAt). elapsedNow, differenceFrom and plus combine the
 * two parts through the TimeSourceMath and DurationMath helpers. Marks can be compared or
 * subtracted only when they share the same source instance.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.time.ExperimentalTime;
import kotlin.time.DurationUnit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@WasExperimental(markerClass = ExperimentalTime.class)
@SinceKotlin(
        version = "1.9"
)
public abstract class AbstractTimeSource implements TimeSource.WithComparableMarks {
    @NotNull
    public final DurationUnit unit;
    // First reading, taken lazily; marks are measured relative to it
    @NotNull
    public final Lazy zeroReading;

    public AbstractTimeSource(@NotNull DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.unit = unit;
        AbstractTimeSource source = this;
        // The lambda defers the first read() until a value is needed; calling read() here would
        // run the subclass's override before its own fields are set.
        zeroReading = LazyKt.lazy(() -> readOf(source));
    }

    public static final long elapsedOf(AbstractTimeSource source) {
        return source.adjustedRead();
    }

    public static final long readOf(AbstractTimeSource source) {
        return source.read();
    }

    /**
     * Java evaluates read() before getZeroReading(), so on the very first call the current reading
     * is taken before the zero reading. For example, if read() returns 100 and then 101, the
     * result is -1.
     */
    public final long adjustedRead() {
        return read() - getZeroReading();
    }

    @NotNull
    public final DurationUnit getUnit() {
        return unit;
    }

    public final long getZeroReading() {
        return ((Number) zeroReading.getValue()).longValue();
    }

    @Override
    @NotNull
    public TimeDuration markNow() {
        // The new mark's offset is the current adjusted reading and its remainder is zero; the
        // trailing null selects the delegating constructor.
        return new AbstractTimeSource.LongTimeMark(adjustedRead(), this, DurationMath.Companion.getZero(), null);
    }

    /**
     * Returns the current reading as a count of getUnit() units; callers only ever use it relative
     * to the zero reading.
     */
    public abstract long read();

    /**
     * A point in time on one AbstractTimeSource, kept as a whole-unit offset plus a Duration
     * remainder, so plus can add fractions of a unit without losing them.
     */
    @SourceDebugExtension("SMAP\nTimeSources.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TimeSources.kt\nkotlin/time/AbstractLongTimeSource$LongTimeMark\n+ 2 longSaturatedMath.kt\nkotlin/time/LongSaturatedMathKt\n*L\n1#1,202:1\n80#2:203\n*S KotlinDebug\n*F\n+ 1 TimeSources.kt\nkotlin/time/AbstractLongTimeSource$LongTimeMark\n*L\n67#1:203\n*E\n")
    public static final class LongTimeMark implements TimeDuration {
        /**
         * Units of the source counted after its zero reading.
         */
        public final long offset;
        @NotNull
        public final AbstractTimeSource timeSource;
        /**
         * Duration-encoded amount added on top of offset; it is zero for marks made by markNow or
         * by adding an infinite duration.
         */
        public final long startedAt;

        public LongTimeMark(long offset, AbstractTimeSource timeSource, long startedAt, DefaultConstructorMarker marker) {
            this(offset, timeSource, startedAt);
        }

        public LongTimeMark(long offset, AbstractTimeSource timeSource, long startedAt) {
            Intrinsics.checkNotNullParameter(timeSource, "timeSource");
            this.offset = offset;
            this.timeSource = timeSource;
            this.startedAt = startedAt;
        }

        @Override
        public long elapsedNow() {
            // Takes the unit difference between the current adjusted reading and offset as a
            // Duration, then subtracts startedAt. For example, in milliseconds with offset 100, a
            // current adjusted reading of 250 and startedAt 0, it gives 150 ms.
            return DurationMath.minus(TimeSourceMath.differenceSaturated(AbstractTimeSource.elapsedOf(this.timeSource), this.offset, this.timeSource.getUnit()), this.startedAt);
        }

        @Override
        public boolean hasPassedNow() {
            return TimeDuration.DurationOps.hasPassedNow(this);
        }

        @Override
        public boolean hasNotPassedNow() {
            return TimeDuration.DurationOps.hasNotPassedNow(this);
        }

        @Override
        @NotNull
        public TimeDuration minus(long duration) {
            return TimeDuration.DurationOps.minus(this, duration);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return other instanceof AbstractTimeSource.LongTimeMark && Intrinsics.areEqual(this.timeSource, ((AbstractTimeSource.LongTimeMark) other).timeSource)
                    && DurationMath.isEqual(this.differenceFrom((TimeDuration) other), DurationMath.Companion.getZero());
        }

        @Override
        public long differenceFrom(@NotNull TimeDuration other) {
            Intrinsics.checkNotNullParameter(other, "other");
            // Same-source marks subtract part by part: the offset difference in the source unit
            // plus the startedAt difference. For example, offsets 30 and 10 ms with remainders 0.5
            // and 0.2 ms give 20.3 ms; any other mark type or source throws.
            if (other instanceof AbstractTimeSource.LongTimeMark
                    && Intrinsics.areEqual(this.timeSource, ((AbstractTimeSource.LongTimeMark) other).timeSource)) {
                AbstractTimeSource.LongTimeMark mark = (AbstractTimeSource.LongTimeMark) other;
                return DurationMath.plus(
                        TimeSourceMath.differenceSaturated(this.offset, mark.offset, this.timeSource.getUnit()),
                        DurationMath.minus(this.startedAt, mark.startedAt)
                );
            } else {
                throw new IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: " + this + " and " + other);
            }
        }

        @Override
        public int compareTo(@NotNull TimeDuration other) {
            return TimeDuration.DurationOps.compareTo(this, other);
        }

        @Override
        public int hashCode() {
            return DurationMath.hashCodeOf(this.startedAt) * 37 + Long.valueOf(this.offset).hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "LongTimeMark(" + this.offset + DurationUnitNames.shortName(this.timeSource.getUnit()) + " + "
                    + DurationMath.toStringOf(this.startedAt) + ", " + this.timeSource + ")";
        }

        @Override
        @NotNull
        public TimeDuration plus(long duration) {
            DurationUnit unit = this.timeSource.getUnit();
            if (DurationMath.isInfinite(duration)) {
                // An infinite duration is applied to the offset alone, and the remainder is
                // dropped.
                long baseValue = TimeSourceMath.addSaturated(this.offset, unit, duration);
                return new AbstractTimeSource.LongTimeMark(baseValue, this.timeSource, DurationMath.Companion.getZero(), null);
            } else {
                // Whole units of the duration go into offset, and the leftover plus the old
                // remainder can exceed a unit, so its whole part is folded in too. For example, in
                // ms with offset 10, startedAt 0.4 ms, adding 2.7 ms gives value 12 then 13 and
                // remainder 0.1 ms.
                long durationInBaseUnitTruncated = DurationMath.truncateTo(duration, unit);
                long fractionalDurationLeft = DurationMath.plus(DurationMath.minus(duration, durationInBaseUnitTruncated), this.startedAt);
                long value = TimeSourceMath.addSaturated(this.offset, unit, durationInBaseUnitTruncated);
                long fractionInBaseUnit = DurationMath.truncateTo(fractionalDurationLeft, unit);
                long saturatedValue = TimeSourceMath.addSaturated(value, unit, fractionInBaseUnit);
                long remainingDuration = DurationMath.minus(fractionalDurationLeft, fractionInBaseUnit);
                long remainingDurationNanos = DurationMath.inWholeNanoseconds(remainingDuration);
                // Value and remainder have opposite signs: move one unit over so both agree
                if (saturatedValue != 0L && remainingDurationNanos != 0L && (saturatedValue ^ remainingDurationNanos) < 0L) {
                    // For example, value 5 ms with remainder -0.3 ms becomes value 4 ms with
                    // remainder 0.7 ms.
                    long fractionUnitNanos = DurationConversions.toDuration(Numbers.sign(remainingDurationNanos), unit);
                    saturatedValue = TimeSourceMath.addSaturated(saturatedValue, unit, fractionUnitNanos);
                    remainingDuration = DurationMath.minus(remainingDuration, fractionUnitNanos);
                }

                // A saturated (infinite) value carries no remainder
                if ((1L | saturatedValue - 1L) == Long.MAX_VALUE) {
                    // The test matches only Long.MAX_VALUE and Long.MIN_VALUE: subtracting 1 wraps
                    // MIN_VALUE to MAX_VALUE, and OR-ing 1 turns MAX_VALUE - 1 into MAX_VALUE.
                    remainingDuration = DurationMath.Companion.getZero();
                }

                return new AbstractTimeSource.LongTimeMark(saturatedValue, this.timeSource, remainingDuration, null);
            }
        }
    }
}
