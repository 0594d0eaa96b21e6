package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Sentinel marking a continuation that has already finished. Reading its context or resuming it
 * throws IllegalStateException.
 */
public final class CompletedContinuation implements Continuation<Object> {

    @NonNullAnnotation
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    private CompletedContinuation() {
    }


    @Override
    @NonNullAnnotation
    public kotlin.coroutines.CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(@NonNullAnnotation Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    @NonNullAnnotation
    public String toString() {
        // Returns the message instead of throwing, so the sentinel can still be logged or printed.
        return "This continuation is already complete";
    }
}
