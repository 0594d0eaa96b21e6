/*
 * Immutable pair of untyped references, source and target, set once in the constructor.
 */
package unnamed;

/** The response of a port session: where it is read from and where it goes. */
public class Response2 {
    public final Object source;
    public final Object target;

    public Response2(Object source, Object target) {
        this.source = source;
        this.target = target;
    }
}
