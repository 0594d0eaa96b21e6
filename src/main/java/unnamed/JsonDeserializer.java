/*
 * Implementations say whether they take a type and rebuild an object of that type from a JSON
 * value.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * Turns a JSON value back into an object of the given type.
 */
public interface JsonDeserializer {
    boolean accepts(Class<?> type);

    Object fromMap(Object json, Type type);
}
