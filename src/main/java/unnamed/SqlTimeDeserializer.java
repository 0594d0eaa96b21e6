/*
 * Fastjson deserializer that turns a JSON value into a java.sql.Time. When the lexer is at token
 * code 16 it reads a single key and a long value as milliseconds. Otherwise it parses the value
 * and converts by type: numbers are milliseconds, and strings are tried as ISO-8601, then as
 * digit-only milliseconds, then through Time.valueOf. INSTANCE is one shared instance.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONScanner;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Time;

public class SqlTimeDeserializer implements ObjectDeserializer {

    public final static SqlTimeDeserializer INSTANCE = new SqlTimeDeserializer();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexer lexer = parser.lexer;

        // 对象形式：读取其中的毫秒数
        if (lexer.token() == 16) {
            long millis;
            // Each step requires the exact token code or throws JSONException; the key text itself
            // is not compared.
            lexer.nextToken(4);
            if (lexer.token() != 4) {
                throw new JSONException("syntax error");
            }

            lexer.nextTokenWithColon(2);
            if (lexer.token() != 2) {
                throw new JSONException("syntax error");
            }

            millis = lexer.longValue();
            lexer.nextToken(13);
            if (lexer.token() != 13) {
                throw new JSONException("syntax error");
            }
            lexer.nextToken(16);

            return (T) new Time(millis);
        }

        // Any other input is parsed as a whole value and converted by its type below; JSON null
        // returns null.
        Object val = parser.parse();

        if (val == null) {
            return null;
        }
        if (val instanceof Time) {
            return (T) val;
        }

        if (val instanceof BigDecimal) {
            return (T) new Time(TypeUtils.longValue((BigDecimal) val));
        }

        if (val instanceof Number) {
            return (T) new Time(((Number) val).longValue());
        }

        if (val instanceof String) {
            String strVal = (String) val;
            // An empty string gives null instead of an error.
            if (strVal.length() == 0) {
                return null;
            }
            JSONScanner scanner = new JSONScanner(strVal);
            long longVal;
            // An ISO-8601 match takes its milliseconds from the scanner's calendar.
            if (scanner.scanISO8601DateIfMatch()) {
                longVal = (scanner.getCalendar()).getTimeInMillis();
            } else {
                // 判断字符串是否为纯数字(的时间戳)
                boolean notNumber = false;
                // Any character outside 0 to 9 marks the string as not numeric, so "-5" and "12.5"
                // go to Time.valueOf, which throws IllegalArgumentException unless the string is
                // in hh:mm:ss form. "1700" becomes new Time(1700L); a digit string too large for a
                // long makes Long.parseLong throw NumberFormatException.
                for (int i = 0;i < strVal.length();i++){
                    char c = strVal.charAt(i);
                    if (c < '0' || c > '9') {
                        notNumber = true;
                        break;
                    }
                }
                if (notNumber) {
                    scanner.close(); // 为了关闭资源
                    return (T) java.sql.Time.valueOf((String) val);
                }else {
                    longVal = Long.parseLong(strVal);
                }
            }
            scanner.close(); // 为了关闭资源

            return (T) new Time(longVal);
        }

        // Values of other types, such as booleans, arrays or objects, end here.
        throw new JSONException("parse error");
    }

    /**
     * Reports token code 2 as the fast-match token.
     */
    @Override
    public int getFastMatchToken() {
        return 2;
    }


}
