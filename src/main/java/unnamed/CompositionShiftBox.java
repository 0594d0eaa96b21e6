/*
 * Reads and writes a "cslg" full box, which holds five signed 32-bit composition timing values
 * after the version and flags. parseContent and writeContent use the same field order, so a box
 * that is parsed and then written gives the same bytes. getContentSize reports the fixed content
 * length that writeContent produces.
 */
package unnamed;

import java.nio.ByteBuffer;

public class CompositionShiftBox extends FullBox {
    public int compositionToDtsShift;
    public int leastDecodeToDisplayDelta;
    public int greatestDecodeToDisplayDelta;
    public int compositionStartTime;
    public int compositionEndTime;

    public CompositionShiftBox() {
        // The four-character box type is fixed here; each instance is a cslg box.
        super("cslg");
    }

    public int getCompositionToDtsShift() {
        return this.compositionToDtsShift;
    }

    public int getCompositionEndTime() {
        return this.compositionEndTime;
    }

    public int getCompositionStartTime() {
        return this.compositionStartTime;
    }

    public int getGreatestDecodeToDisplayDelta() {
        return this.greatestDecodeToDisplayDelta;
    }

    public int getLeastDecodeToDisplayDelta() {
        return this.leastDecodeToDisplayDelta;
    }

    public void setCompositionToDtsShift(int val) {
        this.compositionToDtsShift = val;
    }

    public void setCompositionEndTime(int val) {
        this.compositionEndTime = val;
    }

    public void setCompositionStartTime(int val) {
        this.compositionStartTime = val;
    }

    public void setGreatestDecodeToDisplayDelta(int val) {
        this.greatestDecodeToDisplayDelta = val;
    }

    public void setLeastDecodeToDisplayDelta(int val) {
        this.leastDecodeToDisplayDelta = val;
    }

    @Override
    public void parseContent(ByteBuffer bb) {
        // The version and flags come first. Then the five ints are read in this order: shift,
        // least delta, greatest delta, start, end.
        parseVersionAndFlags(bb);
        this.compositionToDtsShift = bb.getInt();
        this.leastDecodeToDisplayDelta = bb.getInt();
        this.greatestDecodeToDisplayDelta = bb.getInt();
        this.compositionStartTime = bb.getInt();
        this.compositionEndTime = bb.getInt();
    }

    @Override
    public void writeContent(ByteBuffer bb) {
        // The write order must match the order in parseContent exactly, or a written box would
        // read back with its fields swapped.
        writeVersionAndFlags(bb);
        bb.putInt(this.compositionToDtsShift);
        bb.putInt(this.leastDecodeToDisplayDelta);
        bb.putInt(this.greatestDecodeToDisplayDelta);
        bb.putInt(this.compositionStartTime);
        bb.putInt(this.compositionEndTime);
    }

    @Override
    public long getContentSize() {
        // Five 4-byte ints take 20 bytes and the version and flags take 4 more, so the content is
        // 24 bytes. This must change if a field is added.
        return 24L;
    }
}
