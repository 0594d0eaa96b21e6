/*
 * Reads and writes a sample description full box. A 4-byte entry count follows the full-box
 * header, then the child entry boxes come after it.
 */
package unnamed;

import java.nio.ByteBuffer;

public class SampleDescriptionBox extends FullBox2 {

    public static final String TYPE = "stsd";

    public SampleDescriptionBox() {
        super(TYPE);
    }

    /**
     * Returns the first child that is a TypedPacket, or null if there is none.
     */
    public TypedPacket getVisualSampleEntry() {
        for (Box box : boxes) {
            if (box instanceof TypedPacket) {
                return (TypedPacket) box;
            }
        }
        return null;
    }

    @Override
    public long getContentSize() {
        // The extra 4 bytes are the entry-count field.
        return super.getContentSize() + 4;
    }

    @Override
    public void parseContent(ByteBuffer byteBuffer) {
        parseHeader(byteBuffer);
        // The stored count is skipped, and the children are parsed from the rest of the buffer. On
        // write, the count is rebuilt from boxes.size().
        byte[] unused = new byte[4];
        byteBuffer.get(unused);
        parseChildren(byteBuffer);
    }

    @Override
    public void writeContent(ByteBuffer byteBuffer) {
        writeHeader(byteBuffer);
        IntWriter.write(byteBuffer, boxes.size());
        writeChildren(byteBuffer);
    }
}
