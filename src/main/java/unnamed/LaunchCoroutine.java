/*
 * A coroutine that wraps a suspending block and starts lazily. The constructor turns the block
 * into a continuation, with this object as both its receiver scope and its completion. Passing
 * false as the active flag keeps the coroutine inactive until it is started, when onStart runs the
 * continuation in cancellable mode.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;

public final class LaunchCoroutine extends kotlinx.coroutines.AbstractCoroutine<kotlin.Unit> {
    @NotNull
    public final kotlin.coroutines.Continuation<kotlin.Unit> continuation;

    public LaunchCoroutine(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull kotlin.jvm.functions.Function2<? super kotlinx.coroutines.CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> block) {
        super(context, true, false);
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public void onStart() {
        kotlinx.coroutines.intrinsics.CancellableKt.startCoroutineCancellable(this.continuation, this);
    }
}
