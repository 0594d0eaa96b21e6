/*
 * A ContainerBox of type mdia whose only helper walks its children for the media information box.
 */
package unnamed;

/**
 * The "mdia" container box: holds the track's media information.
 */
public class MediaBox extends ContainerBox {
    public static final String TYPE = "mdia";

    public MediaBox() {
        super(TYPE);
    }

    /** The first MediaInformationBox child, or null. */
    public MediaInformationBox getMediaInformationBox() {
        // Scans the inherited boxes list in child order, so any later matches are never reached.
        for (Box box : boxes) {
            if (box instanceof MediaInformationBox) {
                return (MediaInformationBox) box;
            }
        }
        return null;
    }
}
