/*
 * Writes a springfox Json object's value string straight to the output, unquoted and unescaped, so
 * already-serialized JSON is embedded as is; INSTANCE is one shared, stateless instance.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonValueSerializer implements Codec {

    public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();

    @Override
    public void writeValue(JsonWriter writer, Object object, Object key, Type type, int fieldFeatures) throws IOException {
        Json json = (Json) object;
        writer.getWriter().write(json.value());
    }

}
