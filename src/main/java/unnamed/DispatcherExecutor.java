/*
 * Adapts a coroutine dispatcher to the Executor interface, so plain Runnables can be submitted to
 * it.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** An Executor that runs each task through a coroutine dispatcher (ExecutorConversionsKt.asExecutor). */
public final class DispatcherExecutor implements Executor {
    public final CoroutineDispatcher dispatcher;

    public DispatcherExecutor(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable block) {
        // Dispatches with an empty context, so the task carries no job or other context elements.
        // Whether it runs at once or later is up to the dispatcher.
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, block);
    }

    @Override
    public String toString() {
        // Delegates, so logs show the dispatcher itself.
        return dispatcher.toString();
    }
}
