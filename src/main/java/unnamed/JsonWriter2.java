/*
 * Accumulates JSON text in a StringBuilder and checks feature bits against a mask of fastjson
 * SerializerFeature flags; toString returns everything written so far.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * The character buffer a JSON writer appends to, with the serializer features that shape its output.
 */
public class JsonWriter2 implements JsonOutput {
    public final StringBuilder buffer = new StringBuilder();
    /**
     * Bitmask of SerializerFeature masks; the no-argument constructor starts from fastjson's
     * default generate features.
     */
    public int features;
    public boolean directWrite;

    public JsonWriter2() {
        this(JSON.DEFAULT_GENERATE_FEATURE);
    }

    public JsonWriter2(int features) {
        this.features = features;
    }

    @Override
    public boolean isEnabled(int mask) {
        // True only when every bit of the mask is set: with features 0b010, a mask of 0b110 gives
        // false.
        return (features & mask) == mask;
    }

    public boolean isEnabled(SerializerFeature feature) {
        return isEnabled(feature.mask);
    }

    public JsonWriter2 append(char c) {
        buffer.append(c);
        return this;
    }

    @Override
    public void write(int c) {
        // The int is narrowed to a char, so only its low 16 bits are kept.
        buffer.append((char) c);
    }

    @Override
    public void write(String text) {
        buffer.append(text);
    }

    public void writeNull() {
        buffer.append("null");
    }

    /** Writes null, or the empty value the feature asks for. */
    public void writeNull(SerializerFeature feature) {
        // Only the four listed features have an empty form; any other feature, enabled or not,
        // writes null.
        if (!isEnabled(feature)) {
            writeNull();
        } else if (feature == SerializerFeature.WriteNullNumberAsZero) {
            buffer.append('0');
        } else if (feature == SerializerFeature.WriteNullListAsEmpty) {
            buffer.append("[]");
        } else if (feature == SerializerFeature.WriteNullStringAsEmpty) {
            buffer.append("\"\"");
        } else if (feature == SerializerFeature.WriteNullBooleanAsFalse) {
            buffer.append("false");
        } else {
            writeNull();
        }
    }

    /** Writes the text as a quoted, escaped JSON string. */
    public void writeQuotedString(String text) {
        buffer.append(JSON.toJSONString(text));
    }

    /** Writes the separator, the quoted field name, a colon and the number. */
    public void writeLongField(char separator, String name, long value) {
        buffer.append(separator);
        writeQuotedString(name);
        // For example writeLongField(',', "id", 5) appends ,"id":5; the separator is written as
        // given, so the caller supplies the comma or the opening brace.
        buffer.append(':').append(value);
    }

    public void writeDoubleField(char separator, String name, double value) {
        buffer.append(separator);
        writeQuotedString(name);
        // The number uses StringBuilder's double form, e.g. 2.5 gives 2.5 and 1e7 gives 1.0E7.
        buffer.append(':').append(value);
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
