/*
 * Collection handler for JsonSerializer that accepts any Collection subtype.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * JsonSerializer's converter for collections: a list of the converted elements.
 */
public final class CollectionValueConverter implements JsonSerializer2 {
    @Override
    public boolean accepts(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    @Override
    public Object toMap(Object src) {
        // Each element goes through JsonSerializer.toSerializable, so nested collections recurse.
        // Order follows the source's iterator, and the result is always an ArrayList.
        List<Object> list = new ArrayList<>();
        for (Object item : (Collection<?>) src) {
            list.add(JsonSerializer.toSerializable(item));
        }
        return list;
    }
}
