package unnamed;

import java.lang.reflect.Type;

/**
 * Written from its implementers DateTypeAdapter and ReflectiveTypeAdapter: turns a JSON value back
 * into an object of the given type.
 */
public interface JsonDeserializer {
    boolean accepts(Class<?> type);

    Object fromMap(Object json, Type type);
}
