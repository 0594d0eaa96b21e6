package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a function that accepts nine arguments and produces a result.
 *
 * <p>This is a functional interface
 * whose functional method is {@link #apply(Object, Object, Object, Object, Object, Object, Object, Object, Object)}.
 *
 * @param <T1> the type of the first argument to the function
 * @param <T2> the type of the second argument to the function
 * @param <T3> the type of the third argument to the function
 * @param <T4> the type of the fourth argument to the function
 * @param <T5> the type of the fifth argument to the function
 * @param <T6> the type of the sixth argument to the function
 * @param <T7> the type of the seventh argument to the function
 * @param <T8> the type of the eighth argument to the function
 * @param <T9> the type of the ninth argument to the function
 * @param <R>  the type of the result of the function
 */
public interface NineParamFunction<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {

    /**
     * Applies this function to the given arguments.
     *
     * @param t1 the first param
     * @param t2 the second param
     * @param t3 the third param
     * @param t4 the fourth param
     * @param t5 the fifth param
     * @param t6 the sixth param
     * @param t7 the seventh param
     * @param t8 the eighth param
     * @param t9 the ninth param
     * @return the function result
     * @throws Exception any exception thrown by the implementation
     */
    @NotNull
    R apply(@NotNull T1 t1,
            @NotNull T2 t2,
            @NotNull T3 t3,
            @NotNull T4 t4,
            @NotNull T5 t5,
            @NotNull T6 t6,
            @NotNull T7 t7,
            @NotNull T8 t8,
            @NotNull T9 t9) throws Exception;
}
