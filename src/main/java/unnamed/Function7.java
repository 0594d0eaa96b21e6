package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * Function that accepts seven arguments and produces a result.
 *
 * @param <T1> the type of the first argument to the function
 * @param <T2> the type of the second argument to the function
 * @param <T3> the type of the third argument to the function
 * @param <T4> the type of the fourth argument to the function
 * @param <T5> the type of the fifth argument to the function
 * @param <T6> the type of the sixth argument to the function
 * @param <T7> the type of the seventh argument to the function
 * @param <R> the type of the result of the function
 */
public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {

    /**
     * Applies this function to the given arguments.
     *
     * @param t1 first argument
     * @param t2 second argument
     * @param t3 third argument
     * @param t4 fourth argument
     * @param t5 fifth argument
     * @param t6 sixth argument
     * @param t7 seventh argument
     * @return the function result
     *
     * @throws Exception on error
     */
    @NonNull R apply(@NonNull T1 t1, @NonNull T2 t2, @NonNull T3 t3, @NonNull T4 t4, @NonNull T5 t5, @NonNull T6 t6, @NonNull T7 t7) throws Exception;
}
