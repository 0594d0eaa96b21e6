package unnamed;

import kotlinx.coroutines.InternalCoroutinesApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Getters for the parts a select clause is built from. getOnCancellation may return null.
 */
@InternalCoroutinesApi
public interface CoroutineSelectSupport {
    @NotNull
    Object getResult();

    @NotNull
    TriFunction<Object, SelectTarget<?>, Object, UnitType> getRegisterFunction();

    @NotNull
    TriFunction<Object, Object, Object, Object> getSelectFunction();

    @Nullable
    TriFunction<SelectTarget<?>, Object, Object, UnaryFunction<Throwable, UnitType>> getOnCancellation();
}
