/*
 * Converts between coroutine dispatchers and Java executors in both directions, unwrapping an
 * existing adapter where possible instead of stacking a new wrapper. asExecutor and asDispatcher
 * undo each other through DispatcherExecutor, and fromService wraps an ExecutorService directly.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.JvmName;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorConversionsKt {

    @NotNull
    public static final Executor asExecutor(@NotNull final CoroutineDispatcher $this$asExecutor) {
        // A dispatcher already backed by an executor gives that executor back; any other
        // dispatcher, or one whose executor is null, is wrapped in a DispatcherExecutor.
        final ExecutorCoroutineDispatcher executorDispatcher = $this$asExecutor instanceof ExecutorCoroutineDispatcher ? (ExecutorCoroutineDispatcher) $this$asExecutor : null;
        Executor value = executorDispatcher != null ? executorDispatcher.getExecutor() : null;
        return value != null ? value : new DispatcherExecutor($this$asExecutor);
    }

    @JvmName(name = "from")
    @NotNull
    public static final CoroutineDispatcher asDispatcher(@NotNull final Executor $this$asDispatcher) {
        // Reverses asExecutor: an executor that is a DispatcherExecutor yields its stored
        // dispatcher, otherwise the executor is wrapped in a new dispatcher.
        final DispatcherExecutor coroutineScheduler = $this$asDispatcher instanceof DispatcherExecutor ? (DispatcherExecutor) $this$asDispatcher : null;
        CoroutineDispatcher value = coroutineScheduler != null ? coroutineScheduler.dispatcher : null;
        return value != null ? value : new ExecutorCoroutineDispatcherImpl($this$asDispatcher);
    }

    @JvmName(name = "from")
    @NotNull
    public static final ExecutorCoroutineDispatcher fromService(@NotNull final ExecutorService $this$asCoroutineDispatcher) {
        // Always builds a new wrapper, with no unwrapping check.
        return new ExecutorCoroutineDispatcherImpl($this$asCoroutineDispatcher);
    }

    @kotlinx.coroutines.ExperimentalCoroutinesApi
    public static void init() {
    }

}
