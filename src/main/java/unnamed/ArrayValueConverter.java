/*
 * Converts any array, primitive or object, into a List by reading each slot through
 * java.lang.reflect.Array and passing it back through JsonSerializer.toSerializable. Nested arrays
 * therefore become nested lists.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * JsonSerializer's converter for arrays: a list of the converted elements.
 */
public final class ArrayValueConverter implements JsonSerializer2 {
    @Override
    public boolean accepts(Class<?> type) {
        return type.isArray();
    }

    @Override
    public Object toMap(Object src) {
        // Array.get boxes primitives, so int[]{1, 2} yields Integer 1 and Integer 2 before each is
        // converted.
        int length = Array.getLength(src);
        List<Object> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            list.add(JsonSerializer.toSerializable(Array.get(src, i)));
        }
        return list;
    }
}
