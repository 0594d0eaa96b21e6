/*
 * Lets a value write its own JSON to a JsonWriter, given its field context.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * A value that writes itself as JSON.
 */
public interface JsonWritable {
    void write(JsonWriter writer, Object fieldName, Type fieldType, int features) throws IOException;
}
