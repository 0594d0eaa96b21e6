/*
 * Parses JSON text into objects or typed lists with a new Gson per call; any exception is caught,
 * so callers get null on malformed or mismatched input.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * Gson parsing helpers; each returns null when parsing fails.
 */
public class GsonUtils {

    public static <T> List<T> parseList(String json, TypeToken typeToken) {
        List<T> tList = null;
        try {
            tList = new Gson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
        }
        return tList;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        T data = null;
        try {
            data = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
        }
        return data;
    }

    public static <T> T parseJsonObject(JSONObject jsonObj, Class<T> clazz) {
        // A null jsonObj throws here, before parseObject's catch can apply.
        return parseObject(jsonObj.toString(), clazz);
    }

}
