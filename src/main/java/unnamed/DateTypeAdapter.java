package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Converts Date objects to and from their time in epoch milliseconds.
 */
public final class DateTypeAdapter implements JsonSerializer2, JsonDeserializer {

  @Override
  public final Object toMap(Object src) {

    Date date = (Date) src;
    return date.getTime();
  }

  @Override
  public final Object fromMap(Object json, Type type) {
    // The cast requires a Long. An Integer or other number type throws ClassCastException, and
    // null throws NullPointerException on unboxing.
    long time = (Long) json;
    return new Date(time);
  }

  @Override
  public final boolean accepts(Class<?> type) {
    // Accepts Date and any subclass of it.
    return Date.class.isAssignableFrom(type);
  }
}
