package unnamed;

public class TaptEvent extends ContainerBox {
    /**
     * Must stay equal to the literal passed to super.
     */
    public static final String TYPE = "tapt";

    public TaptEvent() {
        super("tapt");
    }
}
