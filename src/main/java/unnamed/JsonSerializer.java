/*
 * Turns an arbitrary object into JSON text in two stages: toSerializable runs it through an
 * ordered converter list to get a simple value, a collection or a map, and toJson then renders
 * that result as a string. Null input yields null from both methods. Anything that no converter
 * turns into a non-null result raises IllegalArgumentException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public final class JsonSerializer {
    public static List<JsonSerializer2> converters = new ArrayList<>();

    static {
        // Order matters: the first converter that accepts the class and returns non-null wins, so
        // the reflective adapter registered last is only reached when every earlier one declines.
        converters.add(new ArrayValueConverter());
        converters.add(new CollectionValueConverter());
        converters.add(new MapValueConverter());
        converters.add(new DateTypeAdapter());
        converters.add(new EnumValueConverter());
        converters.add(new SimpleValueConverter());
        converters.add(new ReflectiveTypeAdapter());
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        object = toSerializable(object);
        if (TypeChecker.isSimpleType(object.getClass())) {
            return org.json.alipay.b.c(object.toString());
        } else if (Collection.class.isAssignableFrom(object.getClass())) {
            return new org.json.alipay.a((List) object).toString();
        } else if (Map.class.isAssignableFrom(object.getClass())) {
            return new org.json.alipay.b((Map) object).toString();
        } else {
            // Reached when a converter's result is neither a simple type, a Collection nor a Map.
            throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
        }
    }

    public static Object toSerializable(Object object) {
        if (object == null) {
            return null;
        }

        for (JsonSerializer2 converter : converters) {
            if (!converter.accepts(object.getClass())) {
                continue;
            }
            Object serializable = converter.toMap(object);
            if (serializable != null) {
                return serializable;
            }
        }

        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }
}
