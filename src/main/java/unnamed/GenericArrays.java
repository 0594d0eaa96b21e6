/*
 * The returned array's runtime type is Object[], whatever T is.
 */
package unnamed;

public final class GenericArrays {
    public static final <T> T[] newEmptyArray() {
        return (T[]) new Object[0];
    }
}
