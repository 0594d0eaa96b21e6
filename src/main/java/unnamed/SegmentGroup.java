/*
 * Pairs a key and its values with two ZXing ResultPoints marking a run from start to end on one
 * row. Equality and hashing use the key alone.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public final class SegmentGroup {
    public final int key;
    public final int[] values;
    public final ResultPoint[] segments;

    public SegmentGroup(int key, int[] values, int start, int end, int row) {
        this.key = key;
        this.values = values;
        // Both points take y = row: start 10, end 42 and row 7 give (10,7) and (42,7).
        this.segments = new ResultPoint[]{new ResultPoint(start, row), new ResultPoint(end, row)};
    }

    public ResultPoint[] getSegments() {
        return segments;
    }

    public int[] getValues() {
        return values;
    }

    public int getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SegmentGroup)) {
            return false;
        }
        SegmentGroup other = (SegmentGroup) obj;
        return key == other.key;
    }

    @Override
    public int hashCode() {
        return key;
    }
}
