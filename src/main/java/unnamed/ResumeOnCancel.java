package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlinx.coroutines.InternalCoroutinesApi;

@InternalCoroutinesApi
public final class ResumeOnCancel extends CancellingNode {
    @JvmField
    @NonNullAnnotation
    public final CancellableTask<?> continuation;

    public ResumeOnCancel(@NonNullAnnotation CancellableTask<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object obj) {
        handle((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public void handle(@NullableHint Throwable cause) {
        CancellableTask<?> task = this.continuation;
        // The child task is cancelled with the cause taken from this node's job.
        task.onParentCancelled(task.getCancellationCause(getJob()));
    }
}
