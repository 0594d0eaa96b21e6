/*
 * Maps any enum value to its declared name(), so a constant with its own body still matches and
 * toString overrides are ignored.
 */
package unnamed;

/**
 * JsonSerializer's converter for enum constants: written as their name.
 */
public final class EnumValueConverter implements JsonSerializer2 {
    @Override
    public boolean accepts(Class<?> type) {
        return Enum.class.isAssignableFrom(type);
    }

    @Override
    public Object toMap(Object src) {
        return ((Enum<?>) src).name();
    }
}
