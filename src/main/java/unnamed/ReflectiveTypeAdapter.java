/*
 * Converts between objects and maps by reflection. toMap walks a class and each superclass up to
 * Object, storing each non-null field's serializable form under the field name. fromMap creates an
 * instance of the target class and sets its fields from the input object. accepts returns true for
 * every class, so this adapter takes any type offered to it.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class ReflectiveTypeAdapter implements JsonSerializer2, JsonDeserializer {

    @Override
    public boolean accepts(Class<?> clz) {
        return true;
    }

    @Override
    public Object toMap(Object target) {
        try {
            // TreeMap sorts keys by field name; when a subclass and superclass declare the same
            // name, the superclass value is put later and replaces the subclass one.
            Map<String, Object> map = new TreeMap<>();

            Class<?> clz = target.getClass();
            Field[] fields;

            while (true) {
                fields = clz.getDeclaredFields();
                if (clz.equals(Object.class)) {
                    break;
                }
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        Object value = null;
                        // this$0 is the synthetic field an inner class uses to refer to its
                        // enclosing instance; skipping it keeps the outer object out of the map.
                        if (field != null && !"this$0".equals(field.getName())) {
                            boolean access = field.isAccessible();
                            field.setAccessible(true);
                            Object object = field.get(target);
                            if (object != null) {
                                field.setAccessible(access);
                                value = JsonSerializer.toSerializable(object);
                            }
                        }

                        if (value != null) {
                            // A null field, or a field whose serializable form is null, produces
                            // no entry.
                            map.put(field.getName(), value);
                        }
                    }
                }
                clz = clz.getSuperclass();
            }
            return map;
        } catch (Throwable t) {
            // Checked reflection exceptions leave here unwrapped, although toMap declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Object fromMap(Object jsonObj, Type type) {
        try {
            // Input of any other class yields null rather than an exception.
            if (!jsonObj.getClass().equals(org.json.alipay.b.class)) {
                return null;
            }
            org.json.alipay.b jsonObject = (org.json.alipay.b) jsonObj;
            Class<?> clz = (Class<?>) type;
            Field[] fields;
            // type must be a plain Class with an accessible no-arg constructor; a parameterized
            // Type fails the cast, and any constructor failure propagates through sneakyThrow.
            Object target = clz.newInstance();

            while (true) {
                fields = clz.getDeclaredFields();

                if (clz.equals(Object.class)) {
                    break;
                }

                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String key = field.getName();
                        Type valueType = field.getGenericType();
                        // A field for which b(name) is false keeps the value the constructor gave
                        // it.
                        if (jsonObject.b(key)) {
                            field.setAccessible(true);
                            field.set(target, TypeConverter.convert(jsonObject.a(key), valueType));
                        }
                    }
                }
                clz = clz.getSuperclass();
            }

            return target;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
