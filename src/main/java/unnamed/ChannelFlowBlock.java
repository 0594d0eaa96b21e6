package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.n;

/**
 * Flow whose collection runs the stored block against the collector scope. Context, capacity and
 * overflow settings are kept by BaseChannelFlow.
 */
public class ChannelFlowBlock<T> extends BaseChannelFlow<T> {
    @NonNullAnnotation
    public final TwoArgFunction<n<? super T>, Continuation<? super UnitValue>, Object> block;

    @Override
    @NonNullAnnotation
    public String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }

    public ChannelFlowBlock(@NonNullAnnotation TwoArgFunction<? super n<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block, @NonNullAnnotation CoroutineContext context, int capacity, @NonNullAnnotation BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.block = (TwoArgFunction<n<? super T>, Continuation<? super UnitValue>, Object>) block;
    }

    /**
     * Default-argument constructor. Bit 2 of defaultsMask selects EmptyCoroutineContext, bit 4
     * selects capacity -2, and bit 8 selects BufferOverflow.SUSPEND. Bit 1 is not read, so block
     * is always required.
     */
    public ChannelFlowBlock(TwoArgFunction block, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int defaultsMask, ConstructorMarker marker) {
        this(block, (defaultsMask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context, (defaultsMask & 4) != 0 ? -2 : capacity, (defaultsMask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
    }

    @Override
    @NullableHint
    public Object collectTo(@NonNullAnnotation n<? super T> scope, @NonNullAnnotation Continuation<? super UnitValue> continuation) {
        return runBlock(this, scope, continuation);
    }

    public static <T> Object runBlock(ChannelFlowBlock<T> channelFlowBlock, n<? super T> scope, Continuation<? super UnitValue> continuation) {
        Object invoke = channelFlowBlock.block.invoke(scope, continuation);
        // Passes the suspended marker through so the caller suspends. Any other return from the
        // block is replaced by Unit.
        return invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? invoke : UnitValue.INSTANCE;
    }

    @Override
    @NonNullAnnotation
    public BaseChannelFlow<T> create(@NonNullAnnotation CoroutineContext context, int capacity, @NonNullAnnotation BufferOverflow onBufferOverflow) {
        // Keeps the same block; only context, capacity and overflow change.
        return new ChannelFlowBlock<>(this.block, context, capacity, onBufferOverflow);
    }
}
