/*
 * It has a single method, so a lambda can serve as the filter.
 */
package unnamed;

/** Decides before the value is read whether the writer writes the named property of an object. */
public interface NameFilter {
    boolean apply(JsonWriter writer, Object object, String name);
}
