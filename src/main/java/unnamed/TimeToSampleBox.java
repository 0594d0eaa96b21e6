/*
 * A raw box of type stts whose content starts as an empty byte array; the box itself keeps no list
 * of entries.
 */
package unnamed;

/**
 * The "stts" box (decoding time to sample), which SampleTableBox looks for among its
 * children by type; its content is kept as bytes.
 */
public class TimeToSampleBox extends ContainerBox.RawBox {
    public static final String TYPE = "stts";

    public TimeToSampleBox() {
        super(TYPE, new byte[0]);
    }

    /** One run of the table: count samples, each lasting delta time-scale units. */
    public static class TimeToSampleEntry {
        /**
         * Immutable; count 3 and delta 512 describe three samples covering 1536 time-scale units
         * in all.
         */
        private final long count;
        private final long delta;

        public TimeToSampleEntry(long count, long delta) {
            this.count = count;
            this.delta = delta;
        }

        public long getCount() {
            return count;
        }

        public long getDelta() {
            return delta;
        }
    }
}
