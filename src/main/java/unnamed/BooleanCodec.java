package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

public class BooleanCodec implements bj4, xi4 {
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @Override
    public int b() {
        return 6;
    }

    @Override
    public void d(lc3 serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        bd6 out = serializer.k;

        Boolean value = (Boolean) object;
        // Null is passed to out.G0 with WriteNullBooleanAsFalse instead of being written as a
        // literal.
        if (value == null) {
            out.G0(SerializerFeature.WriteNullBooleanAsFalse);
            return;
        }

        boolean booleanValue = value.booleanValue();
        if (booleanValue) {
            out.write("true");
        } else {
            out.write("false");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T e(x71 parser, Type clazz, Object fieldName) {
        vb3 lexer = parser.f;
        Boolean value;
        try {
            if (lexer.t0() == 6) {
                lexer.t(16);
                value = Boolean.TRUE;
            } else if (lexer.t0() == 7) {
                lexer.t(16);
                value = Boolean.FALSE;
            } else if (lexer.t0() == 2) {
                // Only the integer 1 gives true. Any other integer, such as 0 or 2, gives false.
                int intVal = lexer.Q();
                lexer.t(16);
                if (intVal == 1) {
                    value = Boolean.TRUE;
                } else {
                    value = Boolean.FALSE;
                }
            } else {
                // Other tokens are read as a generic value. A null value returns null even when
                // AtomicBoolean was requested.
                Object intObj = parser.U();
                if (intObj == null) {
                    return null;
                }

                value = we7.k(intObj);
            }
        } catch (Exception e) {
            // Any failure is rethrown as JSONException naming the field.
            throw new JSONException("parseBoolean error, field : " + fieldName, e);
        }

        // An AtomicBoolean target receives a new instance wrapping the parsed value.
        if (clazz == AtomicBoolean.class) {
            return (T) new AtomicBoolean(value.booleanValue());
        }

        return (T) value;
    }
}
