/*
 * Coerces one decoded JSON value to a field's declared class. It tries a nested bean, then a
 * number conversion or date, then an enum, then a string, in that order. The first match wins and
 * anything unmatched is returned unchanged.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Used by ReflectiveTypeAdapter.fromMap: turns one JSON value into the declared type of the field
 * it fills. Numbers are narrowed or widened to the field's number type, epoch milliseconds become a
 * Date (DateTypeAdapter), a name becomes the enum constant, a JSON object becomes a bean
 * (ReflectiveTypeAdapter); anything else is kept as it is.
 */
public final class TypeConverter {
    private TypeConverter() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convert(Object json, Type type) {
        // Generic types such as a parameterized List are not Class instances, so their values pass
        // through untouched, as does null.
        if (json == null || !(type instanceof Class)) {
            return json;
        }
        Class<?> clz = (Class<?>) type;
        if (json instanceof org.json.alipay.b) {
            return new ReflectiveTypeAdapter().fromMap(json, clz);
        }
        if (json instanceof Number) {
            Number n = (Number) json;
            if (clz == int.class || clz == Integer.class) {
                // Narrowing truncates like a Java cast: 3.9 becomes 3 for an int, and 300 becomes
                // 44 for a byte.
                return n.intValue();
            } else if (clz == long.class || clz == Long.class) {
                return n.longValue();
            } else if (clz == double.class || clz == Double.class) {
                return n.doubleValue();
            } else if (clz == float.class || clz == Float.class) {
                return n.floatValue();
            } else if (clz == short.class || clz == Short.class) {
                return n.shortValue();
            } else if (clz == byte.class || clz == Byte.class) {
                return n.byteValue();
            } else if (Date.class.isAssignableFrom(clz)) {
                // The number is taken as epoch milliseconds and handed to DateTypeAdapter together
                // with the target class.
                return new DateTypeAdapter().fromMap(n.longValue(), clz);
            }
        }
        if (clz.isEnum() && json instanceof String) {
            // Enum.valueOf throws IllegalArgumentException when the text names no constant, so an
            // unknown name fails the whole convert call.
            return Enum.valueOf((Class) clz, (String) json);
        }
        if (clz == String.class && !(json instanceof String)) {
            // A value that is not a string but is headed for a String field is rendered with
            // String.valueOf, e.g. 12 becomes "12".
            return String.valueOf(json);
        }
        return json;
    }
}
