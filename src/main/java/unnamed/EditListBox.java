/*
 * Represents the edit-list box by its four-letter type with empty raw content. RawBox holds the
 * bytes, and EditListEntry has no fields.
 */
package unnamed;

/**
 * The "elst" box (edit list), which SampleTableBox looks for among its children by type;
 * its content is kept as bytes.
 */
public class EditListBox extends ContainerBox.RawBox {
    public static final String TYPE = "elst";

    public EditListBox() {
        super(TYPE, new byte[0]);
    }

    /** One edit of the list; MultiplyTimeScaleTrack passes these through unchanged. */
    public static class EditListEntry {
    }
}
