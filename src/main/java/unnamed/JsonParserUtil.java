/*
 * Parses text through fastjson's JSON.parse.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

/** Parses JSON text into fastjson's objects. */
public final class JsonParserUtil {
    private JsonParserUtil() {
    }

    public static Object parse(String text) {
        return JSON.parse(text);
    }
}
