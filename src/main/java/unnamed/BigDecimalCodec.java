/*
 * Reads and writes BigDecimal values for fastjson. Reading takes the lexer's decimal straight from
 * numeric tokens or converts whatever the parser returns. Writing picks plain or scientific text,
 * and in browser-compatible mode it quotes integers too large for a JavaScript number.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BigDecimalCodec implements Codec, ObjectDeserializer {
    /**
     * These bounds are plus or minus 2^53−1, the largest integers a double represents exactly;
     * beyond them browsers lose digits.
     */
    public static final BigDecimal MIN_SAFE_DECIMAL = BigDecimal.valueOf(-9007199254740991L);
    public static final BigDecimal MAX_SAFE_DECIMAL = BigDecimal.valueOf(9007199254740991L);

    public static final BigDecimalCodec INSTANCE = new BigDecimalCodec();

    public static <T> T parseDecimal(DefaultJSONParser parser) {
        JSONLexer lexer = parser.lexer;
        T decimalValue;
        // For tokens 2 and 3 the lexer already holds the decimal, so it is returned and the lexer
        // moves on. Any other token goes through a full parse, and a null result stays null.
        if (lexer.token() == 2) {
            decimalValue = (T) lexer.decimalValue();
            lexer.nextToken(16);
            return decimalValue;
        } else if (lexer.token() == 3) {
            decimalValue = (T) lexer.decimalValue();
            lexer.nextToken(16);
            return decimalValue;
        } else {
            Object value = parser.parse();
            return value == null ? null : (T) TypeUtils.castToBigDecimal(value);
        }
    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }

    @Override
    public void writeValue(JsonWriter serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        JsonWriter2 writer = serializer.writer;
        if (object == null) {
            writer.writeNull(SerializerFeature.WriteNullNumberAsZero);
        } else {
            BigDecimal val = (BigDecimal)object;
            // Despite its name this is the scale: 0 for 123, 2 for 1.23, -3 for 1.23E+5.
            int precision = val.scale();
            String outText;
            // Plain text is used only for scales from -100 to 99, so a value like 1E+1000 stays
            // short instead of expanding to a thousand digits.
            if (SerializerFeature.isEnabled(features, writer.features, SerializerFeature.WriteBigDecimalAsPlain) && precision >= -100 && precision < 100) {
                outText = val.toPlainString();
            } else {
                outText = val.toString();
            }

            // Example: 9007199254740993 has scale 0, is 16 characters long and exceeds the
            // maximum, so it is written quoted. Every integer of 15 characters or fewer is within
            // the bounds, so the length test skips the comparisons for them.
            if (precision == 0 && outText.length() >= 16 && SerializerFeature.isEnabled(features, writer.features, SerializerFeature.BrowserCompatible) && (val.compareTo(MIN_SAFE_DECIMAL) < 0 || val.compareTo(MAX_SAFE_DECIMAL) > 0)) {
                writer.writeQuotedString(outText);
            } else {
                writer.write(outText);
                if (writer.isEnabled(SerializerFeature.WriteClassName) && fieldType != BigDecimal.class && ((BigDecimal)object).scale() == 0) {
                    writer.write(46);
                }

            }
        }
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // Any failure, including a failed cast, becomes a JSONException that names the field.
        try {
            return parseDecimal(parser);
        } catch (Exception e) {
            throw new JSONException("parseDecimal error, field : " + fieldName, e);
        }
    }
}
