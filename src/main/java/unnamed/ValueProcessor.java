package unnamed;

/** Turns a property's value into the value that is written. */
public interface ValueProcessor {
    Object process(Object object, String name, Object value);
}
