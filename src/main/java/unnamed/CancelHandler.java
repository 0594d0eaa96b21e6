package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A handler run when a cancellable continuation is cancelled: invoke(cause) hands the cause to
 * onCancel. (kotlinx.coroutines' own CancelHandler returns void from a Unit function, which Java
 * classes can't extend.)
 */
@SuppressWarnings("rawtypes")
public abstract class CancelHandler implements Function1 {
    public abstract void onCancel(Throwable cause);
}
