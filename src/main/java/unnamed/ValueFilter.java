package unnamed;

/** Decides from an object, a property name and its value whether the property is written. */
public interface ValueFilter {
    boolean apply(Object object, String name, Object value);
}
