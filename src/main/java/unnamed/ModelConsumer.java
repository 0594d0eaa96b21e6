/*
 * Turns a JsonObject reply into a typed callback by mapping it with Gson onto the stored model
 * class.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Reads a reply as the given model class and hands it to the callback. */
public class ModelConsumer<T> extends BaseConsumer<JsonObject> {

    public interface Callback<T> {
        void onResult(T result);
    }

    public final Class<T> modelClass;
    public final Callback<T> callback;

    public ModelConsumer(Class<T> modelClass, Callback<T> callback) {
        this.modelClass = modelClass;
        this.callback = callback;
    }

    @Override
    public void acceptNext(@NonNull JsonObject jsonObject) {
        // A fresh Gson is built for each reply, and a field that does not fit the model throws
        // JsonSyntaxException here, before the callback is reached.
        callback.onResult(new Gson().fromJson(jsonObject, modelClass));
    }
}
