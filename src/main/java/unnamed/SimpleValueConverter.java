/*
 * Stateless pass-through: accepts defers to TypeChecker.isSimpleType, and toMap returns the same
 * object.
 */
package unnamed;

/**
 * JsonSerializer's converter for plain values (see TypeChecker): they are written as they are.
 */
public final class SimpleValueConverter implements JsonSerializer2 {
    @Override
    public boolean accepts(Class<?> type) {
        return TypeChecker.isSimpleType(type);
    }

    @Override
    public Object toMap(Object src) {
        return src;
    }
}
