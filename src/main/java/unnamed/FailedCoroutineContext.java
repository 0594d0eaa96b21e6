/*
 * Pairs a Throwable with a CoroutineContext and forwards every CoroutineContext operation to that
 * context. The failure is readable only through its field, because get and fold never see it.
 */
package unnamed;

import kotlin.jvm.JvmField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context that carries a failure and delegates all operations to another context.
 */
public final class FailedCoroutineContext implements CoroutineContext {
    @NotNull
    @JvmField
    public final Throwable failure;
    public final CoroutineContext context;

    public FailedCoroutineContext(@NotNull Throwable failure, @NotNull CoroutineContext context) {
        this.failure = failure;
        this.context = context;
    }

    @Override
    public <R> R fold(R initial, @NotNull Function2<? super R, ? super Element,? extends R> operation) {
        return this.context.fold(initial, operation);
    }

    @Nullable
    @Override
    public <E extends Element> E get(@NotNull Key<E> key) {
        return this.context.get(key);
    }
    @NotNull
    @Override
    public CoroutineContext minusKey(@NotNull Key<?> key) {
        // Returns the delegate's result rather than a FailedCoroutineContext, so removing any key
        // drops the failure; plus behaves the same way.
        return this.context.minusKey(key);
    }
    @NotNull
    @Override
    public CoroutineContext plus(@NotNull CoroutineContext anObject) {
        return this.context.plus(anObject);
    }

}
