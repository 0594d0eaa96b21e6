/*
 * Writes a java.util.Enumeration as a JSON array and picks a codec for each element by its runtime
 * class. Writing consumes the enumeration. A nested serial context is set for the elements and
 * then restored. Null elements are written as JSON null.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Enumeration;
import com.alibaba.fastjson.serializer.SerialContext;

public class EnumerationSerializer implements Codec {
    public static EnumerationSerializer INSTANCE;

    static {
        EnumerationSerializer.INSTANCE = new EnumerationSerializer();
    }

    @Override
    public void writeValue(final JsonWriter writer, final Object object, final Object fieldName, final Type fieldType, final int features) throws IOException {
        final JsonWriter2 out = writer.writer;
        if (object == null) {
            // A null enumeration goes to writeNull with the WriteNullListAsEmpty feature, and
            // nothing else is written.
            out.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        Type elementType;
        // Element codecs get Foo as their field type only when WriteClassName is on and the
        // declared type is a parameterized one such as Enumeration<Foo>; otherwise they get null.
        if (out.isEnabled(SerializerFeature.WriteClassName) && fieldType instanceof ParameterizedType) {
            elementType = ((ParameterizedType)fieldType).getActualTypeArguments()[0];
        }
        else {
            elementType = null;
        }
        final Enumeration<?> enumeration = (Enumeration<?>)object;
        final SerialContext parentContext = writer.context;
        // The previous context is captured first and restored in finally, so an exception from an
        // element codec still leaves writer.context as it was.
        writer.setContext(parentContext, object, fieldName, 0);
        try {
            out.append('[');
            int i = 0;
            while (enumeration.hasMoreElements()) {
                final Object element = enumeration.nextElement();
                final int nextIndex = i + 1;
                // A comma goes before every element except the first, so the elements a, null, b
                // are written as [a,null,b].
                if (i != 0) {
                    out.append(',');
                }
                if (element == null) {
                    out.writeNull();
                    i = nextIndex;
                }
                else {
                    final Class<?> elementClass = element.getClass();
                    final Codec elementCodec = writer.getCodec((Class)elementClass);
                    i = nextIndex;
                    // i has already been advanced, so i - 1 is the element's zero-based index, and
                    // it is passed as the element's field name.
                    elementCodec.writeValue(writer, element, i - 1, elementType, 0);
                }
            }
            out.append(']');
        }
        finally {
            writer.context = parentContext;
        }
    }
}
