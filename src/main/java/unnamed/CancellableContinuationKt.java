/*
 * Static helpers that wrap a suspended caller's continuation in a CancellableContinuationImpl,
 * hand it to a block that arranges resumption, and return either an immediate result or the
 * suspension marker. cancellableContinuationOf picks the wrapper: a claimed reusable one when the
 * caller is a DispatchedContinuation and its state can be reset, otherwise a new one. The Safe
 * variants build their wrapper through it and give up the claim if the block throws. The
 * $$forInline and Unintercepted methods repeat the bodies of their counterparts between
 * InlineMarker calls. Whenever the result is COROUTINE_SUSPENDED, the debug probe is told the
 * caller suspended.
 */
package unnamed;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.InlineMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.internal.DispatchedContinuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nCancellableContinuation.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CancellableContinuation.kt\nkotlinx/coroutines/CancellableContinuationKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 CompletionHandler.kt\nkotlinx/coroutines/CompletionHandlerKt\n*L\n1#1,386:1\n1#2:387\n19#3:388\n*S KotlinDebug\n*F\n+ 1 CancellableContinuation.kt\nkotlinx/coroutines/CancellableContinuationKt\n*L\n380#1:388\n*E\n"})
public final class CancellableContinuationKt {
    // Registers a DisposeOnCancel built from handle as this continuation's cancellation handler,
    // tying the handle to the continuation's cancellation.
    @InternalCoroutinesApi
    public static final void disposeOnCancellation(@NotNull CancellableContinuation<?> $this$disposeOnCancellation, @NotNull DisposableHandle handle) {
        $this$disposeOnCancellation.invokeOnCancellation(new DisposeOnCancel(handle));
    }

    // A plain continuation always gets a new wrapper with mode 1. A dispatched one first tries its
    // claimed reusable wrapper and falls back to a new wrapper with mode 2.
    @NotNull
    public static final <T> CancellableContinuationImpl<T> cancellableContinuationOf(@NotNull Continuation<? super T> continuation) {
        if (!(continuation instanceof DispatchedContinuation)) {
            return new CancellableContinuationImpl(continuation, 1);
        } else {
            // The claim may yield null. A non-null wrapper is reused only if resetStateReusable
            // returns true; otherwise a new wrapper is built around the same continuation.
            CancellableContinuationImpl<T> reusable = ((DispatchedContinuation)continuation).claimReusableCancellableContinuation$kotlinx_coroutines_core();
            if (reusable != null && reusable.resetStateReusable()) {
                return reusable;
            } else {
                return new CancellableContinuationImpl(continuation, 2);
            }
        }
    }

    @Nullable
    public static final <T> Object suspendCancellableCoroutine(@NotNull Function1<? super CancellableContinuation<? super T>, Unit> block, @NotNull Continuation<? super T> continuation) {
        // The wrapper holds the intercepted continuation, and initCancellability is called before
        // the block runs so the block receives a continuation already prepared for cancellation.
        CancellableContinuationImpl cancellable$iv = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable$iv.initCancellability();
        ((Function1) block).invoke(cancellable$iv);
        // If the block resumed the continuation synchronously this is that value; otherwise it is
        // the COROUTINE_SUSPENDED marker, which the caller passes up to suspend.
        Object object = cancellable$iv.getResult();
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return object;
    }

    // Same steps as suspendCancellableCoroutine, with InlineMarker 0 and 1 bracketing the inlined
    // body.
    public static final <T> Object suspendCancellableCoroutine$$forInline(Function1<? super CancellableContinuation<? super T>, Unit> block, Continuation<? super T> continuation) {
        InlineMarker.mark(0);
        CancellableContinuationImpl cancellable$iv = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable$iv.initCancellability();
        ((Function1) block).invoke(cancellable$iv);
        Object object = cancellable$iv.getResult();
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        InlineMarker.mark(1);
        return object;
    }

    // Unlike suspendCancellableCoroutine, no initCancellability call is made here, and the wrapper
    // may be a reused one.
    @Nullable
    public static final <T> Object suspendCancellableCoroutineSafe(@NotNull Function1<? super CancellableContinuationImpl<? super T>, Unit> block, @NotNull Continuation<? super T> continuation) {
        CancellableContinuationImpl cancellable$iv = cancellableContinuationOf(IntrinsicsKt.intercepted(continuation));

        try {
            ((Function1) block).invoke(cancellable$iv);
        } catch (Throwable e) {
            // Gives back a claimed reusable wrapper before rethrowing, so a failing block does not
            // leave the claim held; the original exception propagates unchanged.
            cancellable$iv.releaseClaimedReusableContinuation$kotlinx_coroutines_core();
            throw e;
        }
        Object object = cancellable$iv.getResult();
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return object;
    }

    // Same body as suspendCancellableCoroutineSafe, bracketed by InlineMarker 0 and 1.
    public static final <T> Object suspendCancellableCoroutineSafeUnintercepted(Function1<? super CancellableContinuationImpl<? super T>, Unit> block, Continuation<? super T> continuation) {
        InlineMarker.mark(0);
        CancellableContinuationImpl cancellable$iv = cancellableContinuationOf(IntrinsicsKt.intercepted(continuation));

        try {
            ((Function1) block).invoke(cancellable$iv);
        } catch (Throwable e) {
            cancellable$iv.releaseClaimedReusableContinuation$kotlinx_coroutines_core();
            throw e;
        }

        Object object = cancellable$iv.getResult();
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        InlineMarker.mark(1);
        return object;
    }
}
