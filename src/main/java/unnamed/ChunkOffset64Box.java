/*
 * Reads and writes the body of a "co64" box: version and flags, a 32-bit entry count, then one
 * unsigned 64-bit chunk offset per entry. getContentSize must match the bytes that writeContent
 * emits.
 */
package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChunkOffset64Box extends CountedEntry {
    public static final String TYPE = "co64";
    public long[] chunkOffsets;

    public ChunkOffset64Box() {
        super(TYPE);
    }

    @Override
    public long[] getChunkOffsets() {
        return this.chunkOffsets;
    }

    @Override
    public void parseContent(ByteBuffer bb) {
        parseVersionAndFlags(bb);
        int entryCount = LengthCodec.checkedToInt(ByteReader.readUInt32(bb));
        // Each entry takes 8 bytes, so a count the buffer cannot hold is rejected before the array
        // is allocated. With 20 bytes left, 20 / 8 = 2, so a count of 3 throws.
        if (entryCount > bb.remaining() / 8) {
            throw new BufferUnderflowException();
        }
        this.chunkOffsets = new long[entryCount];
        for (int i = 0; i < entryCount; i++) {
            this.chunkOffsets[i] = ByteReader.readUInt64(bb);
        }
    }

    @Override
    public void writeContent(ByteBuffer bb) {
        writeVersionAndFlags(bb);
        IntWriter.writeUInt32(bb, this.chunkOffsets.length);
        for (long offset : this.chunkOffsets) {
            IntWriter.writeUInt64(bb, offset);
        }
    }

    @Override
    public long getContentSize() {
        // 8 bytes per offset, plus 4 for version and flags and 4 for the count; three offsets give
        // 3 * 8 + 8 = 32.
        return this.chunkOffsets.length * 8 + 8;
    }
}
