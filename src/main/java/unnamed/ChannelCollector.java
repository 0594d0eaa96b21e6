/*
 * Adapts a coroutine send channel into a flow collector, so that every value a flow emits is
 * passed to the channel's send. A flow collected this way pushes its values into the channel and
 * suspends whenever the channel cannot yet accept them.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.InternalCoroutinesApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public final class ChannelCollector<T> implements FlowCollector<T> {

    @NotNull
    public final kotlinx.coroutines.channels.SendChannel<T> channel;

    public ChannelCollector(@NotNull kotlinx.coroutines.channels.SendChannel<? super T> channel) {
        this.channel = (kotlinx.coroutines.channels.SendChannel<T>) channel;
    }

    @Override // unnamed.FlowCollector
    @Nullable
    public Object emit(T t, @NotNull Continuation<? super Unit> continuation) {
        Object h = this.channel.send(t, continuation);
        // When send has to wait, it returns the suspended marker, and passing that marker up lets
        // the caller resume later. Otherwise emit reports that it finished synchronously by
        // returning Unit.
        if (h == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return h;
        }
        return Unit.INSTANCE;
    }
}
