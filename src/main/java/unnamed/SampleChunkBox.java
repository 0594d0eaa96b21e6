/*
 * Creates an empty stco box under its type, so the sample table can find it by that type.
 */
package unnamed;

/**
 * The "stco" box (chunk offsets), which SampleTableBox looks for among its children by type;
 * its content is kept as bytes.
 */
public class SampleChunkBox extends ContainerBox.RawBox {
    public static final String TYPE = "stco";

    public SampleChunkBox() {
        super(TYPE, new byte[0]);
    }
}
