/*
 * Function type whose invoke takes all arguments as one varargs array, with getArity reporting the
 * expected count.
 */
package unnamed;

import kotlin.Function;
import kotlin.jvm.internal.FunctionBase;
import kotlin.SinceKotlin;
import org.jetbrains.annotations.NotNull;

/**
 * @since 1.3
 */
@SinceKotlin(version = "1.3")
public interface ArityFunction<R> extends FunctionBase<R>, Function<R> {
    @Override
    int getArity();

    R invoke(@NotNull Object... args);
}
