/*
 * Holds one static mutable string shared by all callers, read and replaced through static
 * accessors.
 */
package unnamed;

public class ValueStore {

    public static String value = "";

    public static String getValue() {
        return value;
    }

    public static void setValue(String value) {
        ValueStore.value = value;
    }

}
