/*
 * Carries only its four-letter type. The no-argument constructor starts it with an empty byte
 * array as content.
 */
package unnamed;

/**
 * The "tkhd" box (track header), which TrackBox looks for among its children by type;
 * its content is kept as bytes.
 */
public class TrackHeaderBox extends ContainerBox.RawBox {
    public static final String TYPE = "tkhd";

    public TrackHeaderBox() {
        super(TYPE, new byte[0]);
    }
}
