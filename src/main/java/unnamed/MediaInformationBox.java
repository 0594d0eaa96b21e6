/*
 * A ContainerBox of type minf with a single lookup that walks its children for the sample table.
 */
package unnamed;

/**
 * The "minf" container box; TrackBox reads its sample table through getSampleTableBox().
 */
public class MediaInformationBox extends ContainerBox {
    public static final String TYPE = "minf";

    public MediaInformationBox() {
        super(TYPE);
    }

    /** The first SampleTableBox child, or null. */
    public SampleTableBox getSampleTableBox() {
        // Returns on the first match in child order, so any further sample tables are ignored.
        for (Box box : boxes) {
            if (box instanceof SampleTableBox) {
                return (SampleTableBox) box;
            }
        }
        return null;
    }
}
