package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;

/**
 * A single context element that is also its own key. Every operation uses the default Element
 * behaviour.
 */
public final class EmptyCoroutineContext2 implements CoroutineContext.Element, CoroutineContext.Key<EmptyCoroutineContext2> {
    @NonNullAnnotation
    public static final EmptyCoroutineContext2 INSTANCE = new EmptyCoroutineContext2();

    /**
     * The private constructor leaves INSTANCE as the only object, so key lookups can rely on
     * identity.
     */
    private EmptyCoroutineContext2() {
    }

    @Override
    public <R> R fold(R initial, @NonNullAnnotation Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    @NullableHint
    public <E extends CoroutineContext.Element> E get(@NonNullAnnotation CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    @NonNullAnnotation
    public CoroutineContext.Key<?> getKey() {
        // Returns itself because this class is its own Key.
        return this;
    }

    @Override
    @NonNullAnnotation
    public CoroutineContext minusKey(@NonNullAnnotation CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    @NonNullAnnotation
    public CoroutineContext plus(@NonNullAnnotation CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
