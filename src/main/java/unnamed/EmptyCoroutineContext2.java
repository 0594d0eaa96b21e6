/*
 * Singleton coroutine context element that is also its own key, so looking it up by INSTANCE finds
 * it. Every context operation delegates to CoroutineContext.Element.DefaultImpls, which gives the
 * standard single-element behaviour: get matches only this key, minusKey of this key leaves an
 * empty context, and fold applies the operation once.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyCoroutineContext2 implements CoroutineContext.Element, CoroutineContext.Key<EmptyCoroutineContext2> {
    @NotNull
    public static final EmptyCoroutineContext2 INSTANCE = new EmptyCoroutineContext2();

    /**
     * The private constructor keeps INSTANCE the only object, which is what lets key comparisons
     * match it.
     */
    private EmptyCoroutineContext2() {
    }

    @Override
    public <R> R fold(R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    @Nullable
    public <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    @NotNull
    public CoroutineContext.Key<?> getKey() {
        // Returning this makes the element its own key, so get(INSTANCE) and minusKey(INSTANCE)
        // both match it.
        return this;
    }

    @Override
    @NotNull
    public CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    @NotNull
    public CoroutineContext plus(@NotNull CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
