/*
 * Reads and writes a tree of boxes. parseContent turns each child into a RawBox that keeps its raw
 * bytes, writeContent writes the children back in list order, and getContentSize adds up their
 * sizes for the enclosing header. The static helpers take any list, so other box types can use
 * them too. addBox makes this box the parent; parsed children get the parent that is passed in.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A box whose content is a list of child boxes. Children that are read keep their type and raw
 * content (RawBox).
 */
public class ContainerBox extends BaseBox {
    public List<Box> boxes = new ArrayList<>();

    public ContainerBox(String type) {
        super(type);
    }

    public List<Box> getBoxes() {
        return boxes;
    }

    public void addBox(Box box) {
        if (box instanceof BaseBox) {
            ((BaseBox) box).setParent(this);
        }
        boxes.add(box);
    }

    @Override
    public void parseContent(ByteBuffer content) {
        parseChildren(content, boxes, this);
    }

    @Override
    public void writeContent(ByteBuffer byteBuffer) {
        writeChildren(byteBuffer, boxes);
    }

    @Override
    public long getContentSize() {
        return childrenSize(boxes);
    }

    /** Reads child boxes until the buffer ends. */
    public static void parseChildren(ByteBuffer content, List<Box> into, Box parent) {
        // Stops once fewer than 8 bytes remain, the smallest header being a 32-bit size plus a
        // 4-byte type. Any shorter tail is left unread.
        while (content.remaining() >= 8) {
            long size = ByteReader.readUInt32(content);
            String type = ByteReader.readTag(content);
            long header = 8;
            // Size 1 means a 64-bit size follows, which makes the header 16 bytes. Size 0 means
            // the box runs to the end of the buffer. Example: size 0 with 100 bytes left gives
            // size 108, so 100 content bytes are read.
            if (size == 1) {
                size = ByteReader.readUInt64(content);
                header = 16;
            } else if (size == 0) {
                size = content.remaining() + header;
            }
            // Content length is size minus header; for example, size 24 with an 8-byte header
            // reads 16 bytes. A size larger than the bytes that remain makes get throw
            // BufferUnderflowException.
            byte[] data = new byte[LengthCodec.checkedToInt(size - header)];
            content.get(data);
            RawBox box = new RawBox(type, data);
            box.setParent(parent);
            into.add(box);
        }
    }

    public static void writeChildren(ByteBuffer out, List<Box> children) {
        for (Box box : children) {
            ((BaseBox) box).getBox(out);
        }
    }

    public static long childrenSize(List<Box> children) {
        long size = 0;
        for (Box box : children) {
            // The total is the sum of each child's getSize. An empty list gives 0.
            size += box.getSize();
        }
        return size;
    }

    /** A child box kept as its type and content bytes. */
    public static class RawBox extends BaseBox {
        public byte[] data;

        public RawBox(String type, byte[] data) {
            super(type);
            this.data = data;
        }

        @Override
        public void parseContent(ByteBuffer content) {
            // Takes every remaining byte as content, so the buffer handed in must already be
            // limited to this box.
            data = new byte[content.remaining()];
            content.get(data);
        }

        @Override
        public void writeContent(ByteBuffer byteBuffer) {
            byteBuffer.put(data);
        }

        @Override
        public long getContentSize() {
            return data.length;
        }
    }
}
