/*
 * Gson deserializer that reads one LatLng from a JSON string in "lng,lat" form and feeds the
 * numbers to LatLng's latitude-first constructor. Bad formats and numbers become
 * IllegalArgumentException, which deserialize rewraps as JsonParseException.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LatLngDeserializer implements JsonDeserializer<LatLng> {

    public static LatLng parseLatLng(String value){
        String[] parts = value.split(",");
        // Exactly two comma-separated parts are accepted, and whitespace around each number is
        // trimmed before parsing.
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid LatLng format: " + value);
        }
        try {
            double lng = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            return new LatLng(lat, lng); // 高德: LatLng(lat, lng)
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid number format in: " + value, e);
        }
    }

    @Override
    public LatLng deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            String jsonString = json.getAsString();
            return parseLatLng(jsonString);
        } catch (Exception e) {
            throw new JsonParseException("Error parsing LatLng: " + e.getMessage(), e);
        }
    }
}
