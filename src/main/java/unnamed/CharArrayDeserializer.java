/*
 * Turns the next JSON value into a char array for fastjson. A string gives its characters, a
 * number its decimal digits, and a list of one-character strings one char per element. Null stays
 * null, and any other value gives its serialized JSON text. The interface method delegates to the
 * static one, which reads from the parser's lexer.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;
import java.util.Collection;

public class CharArrayDeserializer implements ObjectDeserializer {

	@Override
	public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
		return (T) deserializeChars(parser);
	}

	public static <T> T deserializeChars(DefaultJSONParser parser) {
		JSONLexer lexer = parser.lexer;
		if (lexer.token() == 4) {
			String strVal = lexer.stringVal();
			lexer.nextToken(16);
			return (T) strVal.toCharArray();
		}

		if (lexer.token() == 2) {
			// Number literal: for example 42 becomes {'4','2'}, and the lexer then moves past it.
			Number value = lexer.integerValue();
			lexer.nextToken(16);
			return (T) value.toString().toCharArray();
		}

		Object value = parser.parse();
		if (value instanceof String) {
			return (T) ((String) value).toCharArray();
		}

		if (value instanceof Collection) {
			Collection collection = (Collection) value;
			for (Object item : collection) {
				// Every string element is checked before the array is allocated, so a string of
				// any other length than one throws JSONException. An empty list gives an empty
				// array.
				if (item instanceof String && ((String) item).length() != 1) {
					throw new JSONException("can not cast to char[]");
				}
			}

			char[] chars = new char[collection.size()];
			int i = 0;
			for (Object item : collection) {
				String str = (String) item;
				// Each element gives its single character in list order, so ["a","b"] becomes
				// {'a','b'}.
				chars[i++] = str.charAt(0);
			}

			return (T) chars;
		}

		if (value == null) {
			return null;
		}

		// Fallback for other values: a parsed object with key a and value 1 becomes the characters
		// of its JSON text.
		return (T) JSON.toJSONString(value).toCharArray();
	}

	@Override
	public int getFastMatchToken() {
		return 4;
	}
}
