/*
 * Turns each JsonObject response into an instance of the given BaseResponse subclass with Gson and
 * passes it to the callback; login-disabled responses take the same path.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 返回数据解析。
 */
@Deprecated
public class JsonObjectConsumer<T extends BaseResponse> extends BaseConsumer<JsonObject> {

    public Class clazz;
    public ParsedCallback<T> callback;

    public JsonObjectConsumer(Class<T> classT, ParsedCallback callback) {
        // The assert only runs when Java assertions are enabled; otherwise a null class is
        // accepted here.
        assert classT != null : "CustomConsumer：classT can't be null";
        this.clazz = classT;
        this.callback = callback;
    }

    @Override
    public void acceptNext(@NonNull JsonObject response) {
        // With no callback the response is not parsed at all.
        if (callback == null) {
            return;
        }
        T result = (T) new Gson().fromJson(response, clazz);
        callback.onParsed(result);
    }

    @Override
    public void doOnLoginDisable(@NonNull JsonObject response) {
        acceptNext(response);
    }

    public interface ParsedCallback<T extends BaseResponse> {
        void onParsed(T result);
    }
}
