/*
 * Writes one value, with field name, type and feature flags, through a JsonWriter.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * object encoder
 */
public interface Codec {
    void writeValue(JsonWriter writer, Object object, Object fieldName, Type fieldType, int features) throws IOException;
}
