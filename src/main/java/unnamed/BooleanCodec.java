/*
 * Converts Boolean values to and from JSON for the fastjson serializer and parser, with one shared
 * stateless INSTANCE serving both directions. Writing emits the literal true or false, or hands
 * null to the writer's null handling. Reading accepts the lexer's boolean tokens, integers, or any
 * value the parser can cast to boolean. It wraps the result in an AtomicBoolean when that type is
 * requested.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

public class BooleanCodec implements ObjectSerializer, ObjectDeserializer {
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @Override
    public int getFastMatchToken() {
        // Returns the same token code that deserialze reads as true.
        return 6;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;

        Boolean value = (Boolean) object;
        if (value == null) {
            // A null value goes to writeNull with WriteNullBooleanAsFalse, so the writer's enabled
            // features decide whether null or false appears.
            out.writeNull(SerializerFeature.WriteNullBooleanAsFalse);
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
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        Boolean value;
        try {
            // Tokens are matched by their codes: 6 yields TRUE, 7 yields FALSE and 2 is read as an
            // integer. Each branch advances the lexer with the expectation 16 before the value is
            // returned.
            if (lexer.token() == 6) {
                lexer.nextToken(16);
                value = Boolean.TRUE;
            } else if (lexer.token() == 7) {
                lexer.nextToken(16);
                value = Boolean.FALSE;
            } else if (lexer.token() == 2) {
                int intVal = lexer.intValue();
                lexer.nextToken(16);
                // Only exactly 1 becomes true; 0, 2 and -1 all become false.
                if (intVal == 1) {
                    value = Boolean.TRUE;
                } else {
                    value = Boolean.FALSE;
                }
            } else {
                // Any other token, such as a string, is parsed as a general value and cast by
                // castToBoolean. A JSON null returns null even when the target is AtomicBoolean.
                Object intObj = parser.parse();
                if (intObj == null) {
                    return null;
                }

                value = TypeUtils.castToBoolean(intObj);
            }
        } catch (Exception e) {
            // Every failure, including a cast that rejects the value, is rethrown as a
            // JSONException that names the field.
            throw new JSONException("parseBoolean error, field : " + fieldName, e);
        }

        if (clazz == AtomicBoolean.class) {
            return (T) new AtomicBoolean(value.booleanValue());
        }

        return (T) value;
    }
}
