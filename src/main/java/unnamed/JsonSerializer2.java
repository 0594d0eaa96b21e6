/*
 * Implementations say whether they take a class and turn its objects into JSON-ready values.
 */
package unnamed;

/**
 * Turns an object of an accepted class into a JSON-ready value.
 */
public interface JsonSerializer2 {
    boolean accepts(Class<?> type);

    Object toMap(Object src);
}
