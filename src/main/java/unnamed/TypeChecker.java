/*
 * A stateless check shared by its callers so they agree on which classes count as simple.
 */
package unnamed;

/**
 * Tells its callers (JsonSerializer, SimpleValueConverter, TypeConverter) which classes are written
 * as plain JSON values.
 */
public final class TypeChecker {
    private TypeChecker() {
    }

    /** Primitives, their boxes, strings and other numbers. */
    public static boolean isSimpleType(Class<?> clz) {
        // Example: int.class passes as primitive, Integer and BigDecimal as Number, StringBuilder
        // as CharSequence; a List or a bean class gives false. A null clz throws
        // NullPointerException.
        return clz.isPrimitive() || CharSequence.class.isAssignableFrom(clz) || Number.class.isAssignableFrom(clz)
                || clz == Boolean.class || clz == Character.class;
    }
}
