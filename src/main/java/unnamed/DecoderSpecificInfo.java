/*
 * Holds the payload bytes of a descriptor with tag 0x05 read from a ByteBuffer. parse copies
 * exactly sizeOfInstance bytes and rejects a size larger than what remains. The other methods
 * expose, compare, hash and print those bytes, and equality and hashing depend only on their
 * content.
 */
package unnamed;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

@Descriptor(tags = 0x05)
public class DecoderSpecificInfo extends BaseDescriptor {
    public byte[] data;

    @Override
    public void parse(ByteBuffer byteBuffer) throws IOException {
        // With a size of zero or less nothing is read, and data keeps its previous value.
        if (super.sizeOfInstance > 0) {
            if (super.sizeOfInstance > byteBuffer.remaining()) {
                throw new BufferUnderflowException();
            }
            byte[] bytes = new byte[super.sizeOfInstance];
            this.data = bytes;
            byteBuffer.get(bytes);
        }
    }

    /**
     * The wrapped buffer shares the data array, so writes through it change this descriptor; data
     * must already have been set by parse.
     */
    public ByteBuffer getByteBuffer() {
        return ByteBuffer.wrap(this.data);
    }

    public int getSize() {
        return this.data.length;
    }

    @Override
    public int hashCode() {
        byte[] bytes = this.data;
        if (bytes != null) {
            return Arrays.hashCode(bytes);
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DecoderSpecificInfo decoderSpecificInfo = (DecoderSpecificInfo) obj;
        return Arrays.equals(this.data, decoderSpecificInfo.data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DecoderSpecificInfo{");
        sb.append("bytes=");
        byte[] bytes = this.data;
        sb.append(bytes == null ? "null" : HexUtil.encodeHex(bytes));
        sb.append('}');
        return sb.toString();
    }
}
