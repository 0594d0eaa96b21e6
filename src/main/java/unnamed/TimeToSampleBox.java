package unnamed;

/**
 * The "stts" box (decoding time to sample), written from SampleTableBox and TrackBox, which look for it among a
 * container's children by type; its content is kept as bytes.
 */
public class TimeToSampleBox extends ContainerBox.RawBox {
    public static final String TYPE = "stts";

    public TimeToSampleBox() {
        super(TYPE, new byte[0]);
    }
}
