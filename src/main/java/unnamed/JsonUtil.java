/*
 * Parses JSON through one shared Gson instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * JSON to objects with Gson; text that does not parse gives null.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            // Only JsonSyntaxException gives null; other Gson exceptions still propagate.
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, TypeToken<List<T>> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        // A null JSONObject gives null; otherwise its text is parsed.
        return json == null ? null : parseObject(json.toString(), clazz);
    }
}
