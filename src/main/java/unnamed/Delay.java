/*
 * Coroutine timing contract: suspend for a delay, resume a continuation later, or run a Runnable
 * after a timeout. DefaultImpls supplies static bodies for two of these methods and takes the
 * implementing Delay as self. Its delay does the suspension itself but relies on the implementer's
 * scheduleResumeAfterDelay to perform the later resume.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.InternalCoroutinesApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlin.DeprecationLevel;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Откладывает выполнение корутин и запускает блоки по истечении времени ожидания.
 */
@InternalCoroutinesApi
public interface Delay  {
    /**
     * Приостанавливает корутину на timeMillis миллисекунд через {@link #scheduleResumeAfterDelay}.
     */
    @kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
    @Nullable
    Object delay(long timeMillis, @NotNull Continuation<? super Unit> continuation);
    /**
     * Возобновляет [continuation] через [timeMillis] миллисекунд.
     */
    void scheduleResumeAfterDelay(long timeMillis, @NotNull kotlinx.coroutines.CancellableContinuation<? super Unit> continuation);
    /**
     * Выполняет [block] по истечении `timeMillis` миллисекунд.
     *
     * @param timeMillis время ожидания в миллисекундах.
     * @param [block] блок, который выполняется.
     * @param [context] контекст, предоставляемый блоку [block].
     */
    @NotNull
    kotlinx.coroutines.DisposableHandle invokeOnTimeout(long timeMillis, @NotNull Runnable block, @NotNull CoroutineContext context);
    /**
     * Each method here receives the Delay instance explicitly as self, because these bodies live
     * outside the interface.
     */
    final class DefaultImpls {
        @kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
        @Nullable
        public static Object delay(@NotNull Delay self, long timeMillis,
                                   @NotNull Continuation<? super Unit> continuation) {
            // Zero or negative delays finish at once without suspending, so no continuation is
            // created or scheduled.
            if (timeMillis <= 0L) {
                return Unit.INSTANCE;
            }
            // The caller's continuation is intercepted first so that the resume is dispatched
            // through its context, and initCancellability must run before scheduling.
            kotlinx.coroutines.CancellableContinuationImpl cont = new kotlinx.coroutines.CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
            cont.initCancellability();
            self.scheduleResumeAfterDelay(timeMillis, cont);
            // Reading the result after scheduling tells whether cont is still pending or has
            // already been resumed synchronously.
            Object result = cont.getResult();
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
            }
            // Returning the suspended marker makes the caller suspend until
            // scheduleResumeAfterDelay resumes cont. Any other result means the delay already
            // completed.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }

        @NotNull
        public static kotlinx.coroutines.DisposableHandle invokeOnTimeout(@NotNull Delay self,long timeMillis, @NotNull Runnable block,
                                             @NotNull CoroutineContext context) {
            // Ignores self and hands the timeout to the main dispatcher found by
            // MainDispatcherLoader.
            return MainDispatcherLoader.getMainDispatcher().invokeOnTimeout(timeMillis, block, context);
        }
    }

}
