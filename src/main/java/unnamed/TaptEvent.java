/*
 * ContainerBox subtype that passes the four-character type "tapt" to its superclass.
 */
package unnamed;

public class TaptEvent extends ContainerBox {
    public static final String TYPE = "tapt";

    public TaptEvent() {
        super(TYPE);
    }
}
