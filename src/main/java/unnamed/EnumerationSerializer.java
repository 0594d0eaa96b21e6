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
    public void writeValue(final JsonWriter jsonWriter, final Object columnValue, final Object context, final Type type, final int n) throws IOException {
        final JsonWriter2 writer2 = jsonWriter.writer;
        // A null enumeration goes to writeNull with WriteNullListAsEmpty, so that feature decides
        // the output.
        if (columnValue == null) {
            writer2.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        Type type2;
        // The element type is only resolved when WriteClassName is on and the declared type is
        // parameterized; otherwise elements are written with a null type.
        if (writer2.isEnabled(SerializerFeature.WriteClassName) && type instanceof ParameterizedType) {
            type2 = ((ParameterizedType)type).getActualTypeArguments()[0];
        }
        else {
            type2 = null;
        }
        final Enumeration<?> enumeration = (Enumeration<?>)columnValue;
        final SerialContext context2 = jsonWriter.context;
        // The previous context is captured first and restored in finally, so an exception from an
        // element codec still leaves jsonWriter.context as it was.
        jsonWriter.setContext(context2, columnValue, context, 0);
        try {
            writer2.append('[');
            int i = 0;
            while (enumeration.hasMoreElements()) {
                final Object nextElement = enumeration.nextElement();
                final int nextIndex = i + 1;
                // A comma goes before every element except the first, including null elements.
                if (i != 0) {
                    writer2.append(',');
                }
                // Null elements are written as null but still advance the index.
                if (nextElement == null) {
                    writer2.writeNull();
                    i = nextIndex;
                }
                else {
                    final Class<?> class1 = nextElement.getClass();
                    final Codec e = jsonWriter.getCodec((Class)class1);
                    final JsonWriter jsonWriter3 = jsonWriter;
                    i = nextIndex;
                    // i was already incremented, so i - 1 is the zero-based position; for example,
                    // the third element gets 2.
                    e.writeValue(jsonWriter3, nextElement, i - 1, type2, 0);
                }
            }
            writer2.append(']');
        }
        finally {
            jsonWriter.context = context2;
        }
    }
}
