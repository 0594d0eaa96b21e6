package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.Nullable;

public final class CloseableRef<T>  extends ReferenceHolder<T> {
    // Clones share one count; the value is released when the last open one is closed.
    private final AtomicInteger openRefs;
    private boolean closed;

    public CloseableRef(@Nullable T t) {
        // Wraps t with the default strategy from CloseableDefaults, and t may be null.
        super(t, CloseableDefaults.defaultStrategyFactory());
        this.openRefs = new AtomicInteger(1);
    }

    public CloseableRef() {
        // Mask 1 selects the default, so this constructor always wraps null.
        this(null, 1, null);
    }

    // Bit 0 of the mask selects the default (null) value.
    public CloseableRef(Closeable closeable, int mask, DefaultConstructorMarker marker) {
        this((T) ((mask & 1) != 0 ? null : closeable));
    }

    private CloseableRef(CloseableRef<T> shared) {
        super(shared.value, shared.strategy);
        this.openRefs = shared.openRefs;
        openRefs.incrementAndGet();
    }

    /** A new reference to the same value, or null when ref is null or already closed. */
    public static <T> CloseableRef<T> cloneOrNull(CloseableRef<T> ref) {
        if (ref == null) {
            return null;
        }
        synchronized (ref) {
            return ref.closed ? null : new CloseableRef<>(ref);
        }
    }

    /** Closes ref (null is ignored); the value is released once no open reference is left. */
    public static void closeSafely(CloseableRef<?> ref) {
        if (ref == null) {
            return;
        }
        synchronized (ref) {
            if (ref.closed) {
                return;
            }
            ref.closed = true;
        }
        if (ref.openRefs.decrementAndGet() == 0) {
            ref.strategy.release(ref.value);
        }
    }
}
