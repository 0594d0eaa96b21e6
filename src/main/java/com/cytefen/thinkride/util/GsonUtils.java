/*
 * Parses a JSON string into DeviceFunction by first reading a generic JsonElement, which must be a
 * JSON object (getAsJsonObject throws otherwise), then mapping it through Gson.
 */
package com.cytefen.thinkride.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.DeviceFunction;

public class GsonUtils {

    public static DeviceFunction parseDeviceFunction(String functionJson) {
        Gson gson = new Gson();
        JsonElement el = gson.fromJson(functionJson, JsonElement.class);
        JsonObject reportData = el.getAsJsonObject();
        return gson.fromJson(reportData, new TypeToken<DeviceFunction>() {
        }.getType());
    }

}
