/*
 * Exposes the parts of a select clause: a result object, a three-argument function that receives a
 * SelectInstance, a three-argument function over objects, and a nullable factory that builds a
 * Throwable handler.
 */
package unnamed;

import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.selects.SelectInstance;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.InternalCoroutinesApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public interface CoroutineSelectSupport {
    @NotNull
    Object getResult();

    @NotNull
    Function3<Object, SelectInstance<?>, Object, Unit> getRegisterFunction();

    @NotNull
    Function3<Object, Object, Object, Object> getSelectFunction();

    @Nullable
    Function3<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> getOnCancellation();
}
