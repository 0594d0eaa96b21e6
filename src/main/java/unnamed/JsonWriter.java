/*
 * Routes each value to a codec registered for its exact runtime class, or else to fastjson's own
 * serialization, and appends the result to one shared JsonWriter2 buffer. writeValue is the entry
 * point: it writes null itself, looks up the codec and turns I/O failures into fastjson's
 * unchecked JSONException. The context field holds the SerialContext from the latest setContext
 * call.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerialContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes values as JSON into a JsonWriter2 (also reachable as out). Codecs registered for a class
 * write its values; any other value is written by fastjson.
 */
public class JsonWriter extends SerializeFilterable {
    /**
     * writer, out and output all refer to the same JsonWriter2, so text appended through any of
     * them lands in one buffer.
     */
    public final JsonWriter2 writer;
    public final JsonWriter2 out;
    public final JsonWriter2 output;
    public SerialContext context;
    /**
     * A HashMap keyed by exact class, so a codec registered for a superclass or interface is not
     * found for its subclasses.
     */
    public final Map<Class<?>, Codec> codecs = new HashMap<>();

    public JsonWriter() {
        this(new JsonWriter2());
    }

    public JsonWriter(JsonWriter2 writer) {
        this.writer = writer;
        this.out = writer;
        this.output = writer;
    }

    public JsonWriter2 getWriter() {
        return writer;
    }

    /** Enters the context of the object being written (its parent, field name and features). */
    public void setContext(SerialContext parent, Object object, Object fieldName, int features) {
        context = new SerialContext(parent, object, fieldName, features, 0);
    }

    public void register(Class<?> clazz, Codec codec) {
        codecs.put(clazz, codec);
    }

    /** The codec for the class; fastjson writes classes that have none. */
    public Codec getCodec(Class<?> clazz) {
        Codec codec = codecs.get(clazz);
        if (codec != null) {
            return codec;
        }
        // The fallback ignores the field name, type and features and appends fastjson's default
        // JSON text for the object.
        return (w, object, fieldName, fieldType, features) -> w.writer.write(JSON.toJSONString(object));
    }

    public void writeValue(Object value) {
        if (value == null) {
            writeNull();
        } else {
            try {
                getCodec(value.getClass()).writeValue(this, value, null, null, 0);
            } catch (java.io.IOException e) {
                throw new com.alibaba.fastjson.JSONException(e.getMessage(), e);
            }
        }
    }

    public void writeNull() {
        writer.writeNull();
    }

    @Override
    public String toString() {
        return writer.toString();
    }
}
