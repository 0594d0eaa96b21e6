/*
 * A singleton continuation that stands for an already finished coroutine. Every member is fixed:
 * asking for its context or resuming it throws IllegalStateException, and toString gives the same
 * message.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

public final class CompletedContinuation implements Continuation<Object> {

    @NotNull
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    private CompletedContinuation() {
    }


    @Override
    @NotNull
    public kotlin.coroutines.CoroutineContext getContext() {
        // There is no context to return, so even a plain context lookup fails.
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(@NotNull Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    @NotNull
    public String toString() {
        return "This continuation is already complete";
    }
}
