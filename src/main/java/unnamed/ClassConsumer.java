/*
 * Adapts a JSON reply consumer to a typed callback by converting the reply with Gson.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Reads a reply, after BaseConsumer's session checks, as the given class and hands it to the
 * callback.
 */
public class ClassConsumer<T> extends BaseConsumer<JsonObject> {

    public interface Callback<T> {
        void onResult(T result);
    }

    private final Class<T> responseClass;
    private final Callback<T> callback;

    public ClassConsumer(Class<T> responseClass, Callback<T> callback) {
        this.responseClass = responseClass;
        this.callback = callback;
    }

    @Override
    public void acceptNext(@NonNull JsonObject jsonObject) throws Exception {
        // A new Gson is made for each reply. Fields missing from the JSON keep their defaults, and
        // a type mismatch throws out of acceptNext.
        callback.onResult(new Gson().fromJson(jsonObject, responseClass));
    }
}
