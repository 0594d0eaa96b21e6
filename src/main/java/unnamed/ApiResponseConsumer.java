/*
 * Turns each JsonObject the stream delivers into an ApiResponse with a new Gson, then passes it to
 * the wrapped consumer. Exceptions from parsing or from the consumer propagate out of acceptNext.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

/**
 * Reads a reply as an ApiResponse and hands it on.
 */
public class ApiResponseConsumer extends BaseConsumer<JsonObject> {
    public final Consumer<ApiResponse> consumer;

    public ApiResponseConsumer(Consumer<ApiResponse> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void acceptNext(@NonNull JsonObject jsonObject) throws Exception {
        consumer.accept(new Gson().fromJson(jsonObject, ApiResponse.class));
    }
}
