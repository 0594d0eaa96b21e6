/*
 * A Function1 handler that disposes one DisposableHandle each time it is invoked, whatever cause
 * it is given.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;

/** Cancellation handler that disposes the given handle (CancellableContinuationKt.disposeOnCancellation). */
public final class DisposeOnCancel implements Function1<Throwable, Unit> {
    private final DisposableHandle handle;

    public DisposeOnCancel(DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public Unit invoke(Throwable cause) {
        // The cause may be null; dispose runs either way, so the handle is released on any
        // cancellation.
        handle.dispose();
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        // Shows the wrapped handle, for debugging.
        return "DisposeOnCancel[" + handle + "]";
    }
}
