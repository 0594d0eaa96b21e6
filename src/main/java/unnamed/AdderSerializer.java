/*
 * Writes a LongAdder or DoubleAdder as a JSON object with one "value" field that holds the adder's
 * current sum. Objects of any other type write nothing.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.DoubleAdder;
import java.util.concurrent.atomic.LongAdder;

/**
 * A single shared instance is exposed, so callers need not create one.
 */
public class AdderSerializer implements Codec {
    public static final AdderSerializer INSTANCE = new AdderSerializer();

    @Override
    public void writeValue(JsonWriter serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        JsonWriter2 w = serializer.writer;

        if (object instanceof LongAdder) {
            LongAdder adder = (LongAdder) object;
            // The '{' passed in opens the object before the field is written, and the separate '}'
            // closes it. An adder that has summed 3 and 4 is written as one object with value 7.
            w.writeLongField('{', "value", adder.longValue());
            w.write((int) '}');
        } else if (object instanceof DoubleAdder) {
            DoubleAdder adder = (DoubleAdder) object;
            w.writeDoubleField('{', "value", adder.doubleValue());
            w.write((int) '}');
        }
    }
}
