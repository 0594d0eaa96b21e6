/*
 * Cancellation handler holding one Future; invoking it with a cause cancels that future, and a
 * null cause does nothing.
 */
package unnamed;

import kotlin.Unit;
import java.util.concurrent.Future;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cancels the [Future] when invoked with a non-null cause.
 */
public final class CancelFutureOnCancel extends CancelHandler {
    @NotNull
    public final Future<?> future;

    public CancelFutureOnCancel(@NotNull Future<?> future) {
        this.future = future;
    }

    @Override
    public void onCancel(@Nullable Throwable cause) {
        if (cause != null) {
            // Passing false lets a task that has already started run to its end; only a future not
            // yet running is kept from starting.
            future.cancel(false);
        }
    }

    @Override
    public Object invoke(Object v) {
        // This function-style entry point casts its argument to Throwable, so a non-Throwable
        // argument throws ClassCastException.
        onCancel((Throwable) v);
        return Unit.INSTANCE;
    }

    @NotNull
    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + future + "]";
    }
}
