/*
 * Turns a server reply into a CarInfo for the wrapped consumer, which is called once per reply
 * whether or not the reply held one.
 */
package com.cytefen.thinkride.ft.motornavi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import unnamed.BaseConsumer;
import unnamed.CarInfo;

/**
 * Reads the user's motorcycle ("data" of a reply with status_code 200) and hands it on; any other
 * reply, or one without data, hands on null.
 */
public class MotorConsumer extends BaseConsumer<JsonObject> {

    public final Consumer<CarInfo> consumer;

    public MotorConsumer(Consumer<CarInfo> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) throws Exception {
        CarInfo info = null;
        JsonElement code = jsonObject.get("status_code");
        JsonElement data = jsonObject.get("data");
        // Every check must pass before data is parsed. A status_code that is not a number makes
        // getAsInt throw, and then the consumer is not called.
        if (code != null && code.getAsInt() == 200 && data != null && data.isJsonObject()) {
            info = new Gson().fromJson(data, CarInfo.class);
        }
        consumer.accept(info);
    }
}
