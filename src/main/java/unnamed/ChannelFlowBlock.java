/*
 * Kotlin coroutines channel flow whose producer is a stored suspend block. collectTo runs that
 * block on the producer scope. create builds a new instance with the same block when the flow is
 * fused with new context, capacity or overflow settings.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChannelFlowBlock<T> extends kotlinx.coroutines.flow.internal.ChannelFlow<T> {
    @NotNull
    public final Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object> block;

    @Override
    @NotNull
    public String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }

    public ChannelFlowBlock(@NotNull Function2<? super ProducerScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block, @NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.block = (Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object>) block;
    }

    /**
     * Bits 2, 4 and 8 of defaultsMask replace context, capacity and overflow with
     * EmptyCoroutineContext, -2 and SUSPEND; e.g. mask 6 defaults context and capacity and keeps
     * the given overflow. The marker argument is not read.
     */
    public ChannelFlowBlock(Function2 block, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int defaultsMask, DefaultConstructorMarker marker) {
        this(block, (defaultsMask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context, (defaultsMask & 4) != 0 ? -2 : capacity, (defaultsMask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
    }

    @Override
    @Nullable
    public Object collectTo(@NotNull ProducerScope<? super T> scope, @NotNull Continuation<? super Unit> continuation) {
        return runBlock(this, scope, continuation);
    }

    public static <T> Object runBlock(ChannelFlowBlock<T> channelFlowBlock, ProducerScope<? super T> scope, Continuation<? super Unit> continuation) {
        Object invoke = channelFlowBlock.block.invoke(scope, continuation);
        // When the block suspends, the COROUTINE_SUSPENDED marker is passed up so the caller
        // suspends too; any other return means the block finished and is reported as Unit.
        return invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? invoke : Unit.INSTANCE;
    }

    @Override
    @NotNull
    public kotlinx.coroutines.flow.internal.ChannelFlow<T> create(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow onBufferOverflow) {
        // Only the settings change; the new flow holds a reference to the same block.
        return new ChannelFlowBlock<>(this.block, context, capacity, onBufferOverflow);
    }
}
