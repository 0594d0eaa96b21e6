package unnamed;

/**
 * The "tkhd" box (track header), which SampleTableBox and TrackBox look for among a container's
 * children by type; its content is kept as bytes.
 */
public class TrackHeaderBox extends ContainerBox.RawBox {
    public static final String TYPE = "tkhd";

    public TrackHeaderBox() {
        super(TYPE, new byte[0]);
    }
}
