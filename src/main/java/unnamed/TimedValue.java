/*
 * Immutable pair of a value and a duration with Kotlin data-class style members: component
 * accessors for destructuring, copy, and value-based equals, hashCode and toString. The duration
 * is a long handled only through DurationSupport, which supplies its comparison, hash and text
 * form.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.time.ExperimentalTime;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@WasExperimental(markerClass = ExperimentalTime.class)
@SinceKotlin(version = "1.9")
public final class TimedValue<T> {
    public final long duration;
    public final T value;

    public TimedValue(T value, long duration) {
        this.value = value;
        this.duration = duration;
    }

    public TimedValue(Object value, long duration, DefaultConstructorMarker marker) {
        this((T) value, duration);
    }

    /**
     * Copies with defaults: bit 1 of mask keeps the original value and bit 2 the original
     * duration, so mask 3 gives an equal copy whatever arguments are passed.
     */
    public static /* synthetic */ TimedValue copy$default(TimedValue timedValue, Object value, long duration, int mask, Object marker) {
        if ((mask & 1) != 0) {
            value = timedValue.value;
        }
        if ((mask & 2) != 0) {
            duration = timedValue.duration;
        }
        return timedValue.copy(value, duration);
    }

    public final T component1() {
        return this.value;
    }

    public final long component2() {
        return this.duration;
    }

    @NotNull
    public final TimedValue<T> copy(T value, long duration) {
        return new TimedValue<>(value, duration, null);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TimedValue) {
            TimedValue timedValue = (TimedValue) obj;
            // Equal when the values match under null-safe equality and the durations match under
            // DurationSupport.
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.value, timedValue.value) && DurationSupport.equalsImpl(this.duration, timedValue.duration)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final T getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        T t = this.value;
        // Combines the value's hash times 31 with the duration's hash, taking 0 for a null value.
        return ((t == null ? 0 : t.hashCode()) * 31) + DurationSupport.hashCodeImpl(this.duration);
    }

    @Override
    @NotNull
    public String toString() {
        return "TimedValue(value=" + this.value + ", duration=" + DurationSupport.toStringImpl(this.duration) + ')';
    }
}
