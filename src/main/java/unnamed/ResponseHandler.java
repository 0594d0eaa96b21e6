/*
 * A subclass names the target class, and acceptNext converts each JsonObject into it with Gson
 * before passing the typed object to the callback given at construction.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Reads a reply, after BaseConsumer's session checks, as the class that getResponseClass names
 * and hands it to the callback.
 */
public abstract class ResponseHandler<T> extends BaseConsumer<JsonObject> {

    public interface Callback<T> {
        void accept(T response) throws Exception;
    }

    private final Callback<T> callback;

    public ResponseHandler(Callback<T> callback) {
        this.callback = callback;
    }

    public abstract Class<T> getResponseClass();

    @Override
    public void acceptNext(@NonNull JsonObject jsonObject) throws Exception {
        // A new Gson is created for each reply; any exception from the conversion or from the
        // callback propagates out of acceptNext.
        callback.accept(new Gson().fromJson(jsonObject, getResponseClass()));
    }
}
