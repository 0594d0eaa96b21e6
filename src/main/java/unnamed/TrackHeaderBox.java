package unnamed;

/**
 * The "tkhd" box (track header), written from SampleTableBox and TrackBox, which look for it among a
 * container's children by type; its content is kept as bytes.
 */
public class TrackHeaderBox extends ContainerBox.RawBox {
    public static final String TYPE = "tkhd";

    public TrackHeaderBox() {
        super(TYPE, new byte[0]);
    }
}
