/*
 * Splits the work into a header of version and flags and the children, which parse and write
 * through ContainerBox's shared helpers into the boxes list.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A box with version and flags followed by child boxes.
 */
public abstract class FullBox2 extends FullBox {
    public List<Box> boxes = new ArrayList<>();

    public FullBox2(String type) {
        super(type);
    }

    public void parseHeader(ByteBuffer content) {
        parseVersionAndFlags(content);
    }

    public void writeHeader(ByteBuffer out) {
        writeVersionAndFlags(out);
    }

    public void parseChildren(ByteBuffer content) {
        ContainerBox.parseChildren(content, boxes, this);
    }

    public void writeChildren(ByteBuffer out) {
        ContainerBox.writeChildren(out, boxes);
    }

    @Override
    public long getContentSize() {
        // The 4 is the version and flags header that writeHeader writes.
        return 4 + ContainerBox.childrenSize(boxes);
    }
}
