/*
 * Keeps a process-wide map from product code to DeviceFunction. cacheFunction fills the map, and
 * get and hasFunction read it. get returns DeviceFunction.defaultFunction() for an empty or
 * unknown code, so such a code still yields an object.
 */
package com.lorrilin.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DeviceFunctionManager {
    public static Object lock = new Object();
    public static final Map<String, DeviceFunction> functionCache = new HashMap<>();

    public static void cacheFunction(DeviceFunction function){
        synchronized (lock){
            // A later function with the same product code replaces the earlier entry.
            functionCache.put(function.getProductCode(), function);
        }
    }

    @NonNull
    public static DeviceFunction get(String code){
        if(TextUtils.isEmpty(code)) return DeviceFunction.defaultFunction();
        if(!functionCache.containsKey(code)){
            return DeviceFunction.defaultFunction();
        }
        return functionCache.get(code);
    }

    public static boolean hasFunction(String code){
        return functionCache.containsKey(code);
    }
}
