/*
 * Box with the fixed type "ctts" and empty initial content.
 */
package unnamed;

/**
 * The "ctts" box (composition time to sample), which SampleTableBox looks for among its
 * children by type; its content is kept as bytes.
 */
public class CompositionOffsetBox extends ContainerBox.RawBox {
    public static final String TYPE = "ctts";

    public CompositionOffsetBox() {
        // Starts with zero bytes of content.
        super(TYPE, new byte[0]);
    }
}
