/*
 * Adapts any Map for JsonSerializer by copying it into a new HashMap, giving each key its
 * String.valueOf text and passing each value back through toSerializable.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * JsonSerializer's converter for maps: keys as text, values converted.
 */
public final class MapValueConverter implements JsonSerializer2 {
    @Override
    public boolean accepts(Class<?> type) {
        return Map.class.isAssignableFrom(type);
    }

    @Override
    public Object toMap(Object src) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) src).entrySet()) {
            // A null key becomes "null", and keys with the same text collide, so only one of them
            // survives.
            map.put(String.valueOf(entry.getKey()), JsonSerializer.toSerializable(entry.getValue()));
        }
        return map;
    }
}
