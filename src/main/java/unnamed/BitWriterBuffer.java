package unnamed;

import java.nio.ByteBuffer;

/**
 * Writes bit fields, most significant bit first, into a buffer; each byte goes in once its eight
 * bits are complete.
 */
public class BitWriterBuffer {
    private final ByteBuffer buffer;
    private int current;
    private int bitsUsed;

    public BitWriterBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void writeBits(int value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            current = (current << 1) | ((value >> i) & 1);
            bitsUsed++;
            if (bitsUsed == 8) {
                buffer.put((byte) current);
                current = 0;
                bitsUsed = 0;
            }
        }
    }
}
