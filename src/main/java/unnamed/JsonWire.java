/*
 * Converts JSON values to and from UTF-8 bytes in a ByteBuffer through one shared instance. Values
 * are normalised with JSONObject.wrap on the way out and read with JSONTokener on the way back.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** JSON values as UTF-8 bytes: a JSONObject, JSONArray, string, number, boolean or null. */
public final class JsonWire {
    public static final JsonWire INSTANCE = new JsonWire();

    private JsonWire() {
    }

    /** The value as JSON text in a direct buffer; null stays null. */
    public ByteBuffer encode(Object value) {
        if (value == null) {
            return null;
        }
        Object wrapped = JSONObject.wrap(value);
        // A string is quoted and escaped so it round-trips; for example, abc is written as "abc".
        // Other values use their JSON text form.
        String json = wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        return buffer;
    }

    /** The one JSON value in the buffer; null for no buffer; anything after the value is refused. */
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        // Reads all remaining bytes, so the message's position ends at its limit.
        message.get(bytes);
        try {
            JSONTokener tokener = new JSONTokener(new String(bytes, StandardCharsets.UTF_8));
            Object value = tokener.nextValue();
            // Any content after the first value is refused; for example, "1 2" throws.
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return value;
        } catch (JSONException e) {
            // Syntax errors are rethrown as IllegalArgumentException with the parse error as the
            // cause.
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
