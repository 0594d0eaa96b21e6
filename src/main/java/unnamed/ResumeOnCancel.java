/*
 * Cancellation handler node that, when invoked, tells its CancellableContinuationImpl that its
 * parent was cancelled, passing along the cancellation cause derived from getJob(). invoke adapts
 * the function-style call by casting its argument to Throwable and returning Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlinx.coroutines.InternalCoroutinesApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public final class ResumeOnCancel extends CancellingNode {
    @JvmField
    @NotNull
    public final kotlinx.coroutines.CancellableContinuationImpl<?> continuation;

    public ResumeOnCancel(@NotNull kotlinx.coroutines.CancellableContinuationImpl<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object cause) {
        handle((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public void handle(@Nullable Throwable cause) {
        kotlinx.coroutines.CancellableContinuationImpl<?> task = this.continuation;
        task.parentCancelled$kotlinx_coroutines_core(task.getContinuationCancellationCause(getJob()));
    }
}
