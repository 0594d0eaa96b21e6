/*
 * Records a cancelled continuation as an exceptional completion, and adds a one-shot resumed flag
 * that all instances change atomically through one shared field updater.
 */
package unnamed;

import kotlin.jvm.Volatile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationCancellation extends kotlinx.coroutines.CompletedExceptionally {
    @Volatile
    private volatile int _resumed;

    @NotNull
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ContinuationCancellation.class, "_resumed");

    public ContinuationCancellation(@NotNull kotlin.coroutines.Continuation<?> continuation, @Nullable Throwable cause, boolean handled) {
        // With no cause, a CancellationException that names the continuation is stored instead.
        super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
        this._resumed = 0;
    }

    public final boolean tryResume() {
        // Only the first caller gets true; later calls find 1 already set and get false.
        return resumedUpdater.compareAndSet(this, 0, 1);
    }
}
