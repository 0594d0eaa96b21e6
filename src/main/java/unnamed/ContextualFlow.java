/*
 * Wraps a SharedFlow so that collection and the replay cache come straight from the wrapped flow,
 * while also carrying a nullable Job supplied at construction. Buffer and context fusion goes
 * through the library's shared-flow fusion helper, with this wrapper as the source.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

/**
 * A shared flow that delegates collection and the replay cache to the wrapped flow
 * and keeps an optional job.
 */
public final class ContextualFlow<T> implements SharedFlow<T>, CancellableFlow<T>, kotlinx.coroutines.flow.internal.FusibleFlow<T> {
    @Nullable
    public final Job context;
    public final SharedFlow<T> flow;

    public ContextualFlow(@NotNull SharedFlow<? extends T> flow, @Nullable Job context) {
        this.context = context;
        // Unchecked cast from the wildcard type, so the delegating methods can return T-typed
        // results.
        this.flow = (SharedFlow<T>) flow;
    }

    @Override
    @Nullable
    @SuppressWarnings({"rawtypes", "unchecked"}) // raw: one method serves SharedFlow (Continuation<?>) and Flow (Continuation<? super Unit>)
    public Object collect(@NotNull FlowCollector collector, @NotNull Continuation continuation) {
        // Forwarded with the caller's continuation, so suspension and cancellation follow the
        // wrapped flow.
        return flow.collect(collector, continuation);
    }

    @Override
    @NotNull
    public List<T> getReplayCache() {
        return flow.getReplayCache();
    }

    @Override
    @NotNull
    public Flow<T> fuse(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow onBufferOverflow) {
        // Passes this wrapper rather than the wrapped flow, so the fused result keeps the wrapper
        // as its upstream.
        return SharedFlowKt.fuseSharedFlow(this, context, capacity, onBufferOverflow);
    }
}
