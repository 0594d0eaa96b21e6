package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

/**
 * Hands on whether the server accepted the request (status_code 200).
 */
public class BooleanResultConsumer extends BaseConsumer<JsonObject> {

    public final Consumer<Boolean> consumer;

    public BooleanResultConsumer(Consumer<Boolean> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) throws Exception {
        consumer.accept(jsonObject.has("status_code") && jsonObject.get("status_code").getAsInt() == 200);
    }
}
