/*
 * Gson deserializer that turns one JSON string of semicolon-separated "lng,lat" pairs into a list
 * holding a single list of LatLng. deserialize reads the element as a string, parseLatLngList
 * splits it into pairs, and parseLatLng converts each one. Any failure along the way is rethrown
 * as a JsonParseException.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import com.amap.api.maps.model.LatLng;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 将 JSON 中的字符串转换为 List<List<LatLng>>
 */
public class DoubleListLatLngDeserializer implements JsonDeserializer<List<List<LatLng>>> {
    /**
     * 解析单个 LatLng
     * @param value 字符串，格式："lng,lat"
     */
    public static LatLng parseLatLng(String value) {
        String[] parts = value.split(",");
        LogWrapper.e("TAG", "解析---11--》"+parts);
        // Exactly one comma is required, so "1,2,3" or a bare "1" is rejected with
        // IllegalArgumentException.
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid LatLng format: " + value);
        }

        try {
            double lng = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            // Input is longitude first, so "116.397903,39.9086" becomes latitude 39.9086,
            // longitude 116.397903.
            return new LatLng(lat, lng); // 高德: LatLng(lat, lng)
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid number format in: " + value, e);
        }
    }

    /**
     * 解析多个 LatLng（用分号隔开）
     * @param value 字符串，格式："lng1,lat1;lng2,lat2;..."
     */
    public static List<LatLng> parseLatLngList(String value) {
        List<LatLng> result = new ArrayList<>();
        // Null or blank input gives an empty list instead of an error.
        if (value == null || value.trim().isEmpty()) {
            return result;
        }
        LogWrapper.e("TAG", "解析---22--》"+value);
        String[] items = value.split(";");
        for (String item : items) {
            // Blank items are skipped, so "1,2; ;3,4;" yields two points; a malformed non-blank
            // item aborts the whole list.
            if (!item.trim().isEmpty()) {
                result.add(parseLatLng(item.trim()));
            }
        }

        return result;
    }

    /**
     * 反序列化为 List<List<LatLng>>
     */
    @Override
    public List<List<LatLng>> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // 假设整个 JSON 是一个字符串，如 "116.123,39.123 ; 116.456,39.456 ..."
            String jsonString = json.getAsString();
            List<LatLng> latLngList = parseLatLngList(jsonString);

            // 构造 List<List<LatLng>> —— 这里我们把整个结果放在一个子 List 中
            List<List<LatLng>> resultList = new ArrayList<>();
            // The result always has exactly one inner list, even when that inner list is empty.
            resultList.add(latLngList);  // 包装成 List<List<LatLng>>
            return resultList;
        } catch (Exception e) {
            // Both format errors and a non-string element end up here.
            throw new JsonParseException("Error parsing List<List<LatLng>>: " + e.getMessage(), e);
        }
    }

}
