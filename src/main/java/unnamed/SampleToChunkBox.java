package unnamed;

/**
 * The "stsc" box (sample to chunk), written from SampleTableBox and TrackBox, which look for it among a
 * container's children by type; its content is kept as bytes.
 */
public class SampleToChunkBox extends ContainerBox.RawBox {
    public static final String TYPE = "stsc";

    public SampleToChunkBox() {
        super(TYPE, new byte[0]);
    }
}
