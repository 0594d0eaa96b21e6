package unnamed;

/**
 * Getters for the parts a select clause is built from. getOnCancellation may return null.
 */
@InternalApi
public interface CoroutineSelectSupport {
    @NotNullValue
    Object getResult();

    @NotNullValue
    TriFunction<Object, SelectTarget<?>, Object, UnitType> getRegisterFunction();

    @NotNullValue
    TriFunction<Object, Object, Object, Object> getSelectFunction();

    @NullableValue
    TriFunction<SelectTarget<?>, Object, Object, UnaryFunction<Throwable, UnitType>> getOnCancellation();
}
