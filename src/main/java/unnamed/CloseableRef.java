package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Closeable;

public final class CloseableRef<T extends Closeable>  extends ReferenceHolder<T> {
    public CloseableRef(@NullableHint T t) {
        // Wraps t with the default strategy from CloseableDefaults, and t may be null.
        super(t, CloseableDefaults.defaultStrategyFactory());
    }

    public CloseableRef() {
        // Mask 1 selects the default, so this constructor always wraps null.
        this(null, 1, null);
    }

    // Bit 0 of the mask selects the default (null) value.
    public CloseableRef(Closeable closeable, int mask, DefaultConstructorMarker marker) {
        this((T) ((mask & 1) != 0 ? null : closeable));
    }
}
