/*
 * Creates an empty stsc box under its type, and offers a count-and-offset pair type for the
 * table's runs.
 */
package unnamed;

/**
 * The "stsc" box (sample to chunk), which SampleTableBox looks for among its children by type;
 * its content is kept as bytes.
 */
public class SampleToChunkBox extends ContainerBox.RawBox {
    public static final String TYPE = "stsc";

    public SampleToChunkBox() {
        super(TYPE, new byte[0]);
    }

    /** One run of the table: count samples, each with the given offset in time-scale units. */
    public static class SampleToChunkEntry {
        /**
         * Both fields are set once; neither is checked for range, so negative values are accepted.
         */
        private final long count;
        private final long offset;

        public SampleToChunkEntry(long count, long offset) {
            this.count = count;
            this.offset = offset;
        }

        public long getCount() {
            return count;
        }

        public long getOffset() {
            return offset;
        }
    }
}
